/*
 * Handles the result of a subscription request started from a chat dialog binder and applies it to
 * the LiveRoomFragment reached through owner.owner. All work is posted to the fragment's main
 * handler, so it runs on that handler's thread and not the caller's. If the activity is gone,
 * nothing is touched. A failed result passes a string resource and the activity to a helper. A
 * successful result is cast to StatusRequest.ResultInfo and either hands off to the chat SDK's
 * login handling or applies the returned message to the room: it closes the gift dialog, hides the
 * bottom bar, retags the room and, when a value derived from the message is non-empty, reloads the
 * stream.
 */
package app.live.room;

import android.text.TextUtils;

import app.widget.SlidingPanelLayout;

import com.beldetia.livesdk.ChatFraSdk;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.ads.query.Logger2;

import app.util.AppUtils;

import app.message2.StatusRequest;
import app.message2.SubscriptionService;
import app.message2.TimerDialogHelper;

import app.dialog9.SafeDialog;

import app.live.chat2.ChatDialogBinder;

public class JoinResultCallback implements SubscriptionService.Callback {
    /**
     * The binder whose owner field is the LiveRoomFragment that every step below works on; it is
     * fixed at construction.
     */
    public final ChatDialogBinder owner;

    public JoinResultCallback(ChatDialogBinder chatDialogBinder) {
        this.owner = chatDialogBinder;
    }

    @Override
    public void onResult(final boolean success, final Object result) {
        LiveRoomFragment liveRoomFragment = this.owner.owner;
        String logTag = LiveRoomFragment.logTag;
        // The callback's arguments are captured as finals for the posted runnable. The fragment
        // can be torn down before the runnable runs, which is why the first check re-reads the
        // activity state.
        liveRoomFragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dead activity ends processing before any fragment field is read or written.
                if (!JoinResultCallback.this.owner.owner.isActivityAlive()) {
                    // Decodes two messages that are not used further
                    byte[] firstBytes = {};
                    byte[] firstKey = {78, 83};
                    int firstLength = firstBytes.length;
                    int firstKeyLength = firstKey.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < firstLength) {
                        // keyIndex wraps to 0 once it reaches the key length, so each byte is
                        // XORed with the key byte at its position modulo the key length.
                        if (keyIndex >= firstKeyLength) {
                            keyIndex = 0;
                        }
                        firstBytes[index] ^= firstKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(firstBytes, charset);
                    byte[] secondBytes = {};
                    byte[] secondKey = {61, -22};
                    int secondLength = secondBytes.length;
                    int secondKeyLength = secondKey.length;
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < secondLength) {
                        if (keyIndex2 >= secondKeyLength) {
                            keyIndex2 = 0;
                        }
                        secondBytes[index2] ^= secondKey[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    new String(secondBytes, charset1);
                    return;
                }
                // A failed request stops here; result is not read on this path.
                if (!success) {
                    androidx.media3.exoplayer.drm.a_2.b(R.string.gxn, JoinResultCallback.this.owner.owner.getActivity(), 0);
                    return;
                }
                LiveRoomFragment liveRoomFragment2 = JoinResultCallback.this.owner.owner;
                Object info = result;
                // requireNonNull throws NullPointerException before the cast if the fragment
                // reference is null.
                Objects.requireNonNull(liveRoomFragment2);
                // The cast requires a successful callback to carry a StatusRequest.ResultInfo; any
                // other type raises ClassCastException on the handler thread.
                StatusRequest.ResultInfo resultInfo = (StatusRequest.ResultInfo) info;
                // A login-required result goes to the chat SDK only when one exists. Without an
                // SDK the result is dropped and no message is applied.
                if (resultInfo.isLoginRequired) {
                    ChatFraSdk chatFraSdk = liveRoomFragment2.chatSdk;
                    if (chatFraSdk != null) {
                        chatFraSdk.handleLoginRequired();
                    }
                } else {
                    String message = resultInfo.message;
                    // TextUtils.isEmpty is true for both null and "", so either one takes the
                    // logging branch and leaves the room state unchanged.
                    if (TextUtils.isEmpty(message)) {
                        String roomArgKey = LiveRoomFragment.ROOM_ARG_KEY;
                        byte[] messageBytes = {};
                        byte[] messageKey = {35, -115};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 38) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            messageBytes[index] ^= messageKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        AppUtils.logWithTag(roomArgKey, new String(messageBytes, charset));
                    } else {
                        // A non-empty message first closes any dialog held by giftController, with
                        // both the controller and its dialog checked for null.
                        TimerDialogHelper timerDialogHelper = liveRoomFragment2.giftController;
                        if (timerDialogHelper != null) {
                            SafeDialog safeDialog = timerDialogHelper.dialog;
                            if (safeDialog != null) {
                                safeDialog.dismiss();
                            }
                        }
                        // 8 is View.GONE, so the bottom bar is taken out of layout rather than
                        // just hidden.
                        liveRoomFragment2.bottomBarContainer.setVisibility(8);
                        // The message is kept in lastMessage so RoomLoadCallback can apply the
                        // same name and description tags to the next room item it loads.
                        liveRoomFragment2.lastMessage = message;
                        liveRoomFragment2.roomInfo.splitNameTags(message);
                        liveRoomFragment2.roomInfo.splitDescTags(message);
                        // The room's gameKey and the message go to Logger2.deWithVersionCode, and
                        // whether its result is empty picks the branch below.
                        String deWithVersionCode = Logger2.deWithVersionCode(liveRoomFragment2.roomInfo.gameKey, message);
                        if (!TextUtils.isEmpty(deWithVersionCode)) {
                            // canShowOverlay is raised only on this branch. The derived value is
                            // then handed to reloadStream, and after that the control bar, the
                            // chat SDK flag and the contribution are updated.
                            liveRoomFragment2.canShowOverlay = true;
                            // Decodes two messages that are not used further
                            byte[] firstBytes = {};
                            byte[] firstKey = {3, -79};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 11) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                firstBytes[index] ^= firstKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            new String(firstBytes, charset);
                            byte[] secondBytes = {};
                            byte[] secondKey = {9, -34};
                            int index2 = 0;
                            int keyIndex2 = 0;
                            while (index2 < 53) {
                                if (keyIndex2 >= 2) {
                                    keyIndex2 = 0;
                                }
                                secondBytes[index2] ^= secondKey[keyIndex2];
                                index2++;
                                keyIndex2++;
                            }
                            Charset charset1 = StandardCharsets.UTF_8;
                            new String(secondBytes, charset1);
                            liveRoomFragment2.reloadStream(deWithVersionCode);
                            SlidingPanelLayout slidingPanelLayout = liveRoomFragment2.controlBar;
                            if (slidingPanelLayout != null) {
                                slidingPanelLayout.smoothSlide(false);
                            }
                            liveRoomFragment2.setChatSdkFlag(true);
                            liveRoomFragment2.sendContribute();
                        } else if (!liveRoomFragment2.isLinkedMic()) {
                            liveRoomFragment2.showMessage(0, 1);
                        }
                    }
                }
            }
        });
    }
}
