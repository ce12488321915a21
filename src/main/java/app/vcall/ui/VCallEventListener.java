/*
 * Receives live-session callbacks and applies them to a host, which each handler that uses it
 * casts to NineBeamHostControl. When a remote stream becomes ready, the listener marks the
 * matching seat running and either finishes its preview at once or shows a countdown overlay. When
 * a user leaves, it clears the dialogs, pending preview and invite tied to that user, and sends a
 * token check only if every running seat with a user is ready. Remote-join reports drive an intro
 * state, per-seat refresh counters and a counter that can open a HintDialog once.
 */
package app.vcall.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audience.EmojiPreviewQueue;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.live.LiveEventListener;
import app.livechat.LiveRoomFragment3;
import app.media2.ResultCallback;
import app.request3.DetailRequest;
import app.request3.TokenCheckRequest;
import app.session.UserManager;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class VCallEventListener implements LiveEventListener {
    /**
     * Declared as the marker interface, but every handler that uses it needs it to be a
     * NineBeamHostControl.
     */
    public VCallHost host = null;

    public VCallEventListener(VCallHost host) {
        this.host = host;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        if (host != null) {
            // log texts are stored XOR-masked with a repeating two-byte key
            byte[] message = {};
            byte[] key = {102, -100};
            for (int i = 0, j = 0; i < 33; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                message[i] ^= key[j];
            }
            AppUtils.logInfo(new String(message, StandardCharsets.UTF_8));
        }
    }

    @Override
    public boolean onStreamReady(String token, final int caller, int status) {
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        if (host == null) {
            return true;
        }
        NineBeamHostControl control = (NineBeamHostControl) host;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        AppUtils.logInfo(codec.decode(new byte[]{}, new byte[]{}) + token);
        // Marks the host for refresh and cancels its pending timeout before the seat callback
        // updates the flag for this user and closes the invite dialog.
        control.needsRefresh = true;
        control.mainHandler.removeCallbacks(control.pendingTimeout);
        ((LiveRoomFragment3) control.seatCallback).onUpdateFlag(token, 0, 0);
        ((LiveRoomFragment3) control.seatCallback).closeInviteDialog();
        // Finds the first seat whose user id matches the token. If none matches, seatUser stays
        // null and only the steps above take effect.
        int i = 0;
        EmojiPreviewQueue seatUser = null;
        while (true) {
            if (i >= control.seatList.size()) {
                break;
            } else if (control.seatList.get(i).user != null && control.seatList.get(i).user.uid.equalsIgnoreCase(token)) {
                seatUser = control.seatList.get(i);
                break;
            } else {
                i++;
            }
        }
        if (seatUser != null) {
            seatUser.setRunning(true);
            // The preview is finished at once for voice rooms, for the seat with index 1, or for a
            // seat that is already visible. In every other case a countdown overlay is shown
            // instead.
            if (control.nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE || seatUser.index == 1 || seatUser.visible) {
                control.finishPreview(seatUser);
            } else {
                control.mainHandler.removeCallbacks(control.pendingTimeout);
                // The overlay is inflated only once and cached in countdownLayout. Later calls
                // reuse its views and listeners, so it is added to parentView just once. The cast
                // of context needs the host to hold an Activity.
                if (control.countdownLayout == null) {
                    control.countdownLayout = (ConstraintLayout) ((Activity) control.context).getLayoutInflater().inflate(R.layout.cro, null);
                    control.groupView = (FrameLayout) control.countdownLayout.findViewById(R.id.lvu);
                    control.dialogHelper2 = (BitmapGuardImageView) control.countdownLayout.findViewById(R.id.lvy);
                    control.countdownView = (LMTextView) control.countdownLayout.findViewById(R.id.lwa);
                    control.dialogPanel = (BitmapGuardImageView) control.countdownLayout.findViewById(R.id.lvv);
                    control.hintPanel = (BitmapGuardImageView) control.countdownLayout.findViewById(R.id.lvr);
                    control.parentView.addView(control.countdownLayout);
                    // A single listener instance handles clicks on both panels.
                    PreviewClickListener adapter = new PreviewClickListener(control);
                    control.dialogPanel.setOnClickListener(adapter);
                    control.hintPanel.setOnClickListener(adapter);
                }
                // The remote video is attached for the pendingSeat user, who need not be the seat
                // found above. This step is skipped when the live session or its engine is not set
                // up.
                if (control.seatCallback != null && control.pendingSeat != null && control.pendingSeat.user != null) {
                    LiveRoomFragment3 liveRoom = (LiveRoomFragment3) control.seatCallback;
                    liveRoom.setRemotePreviewId(control.pendingSeat.user.uid);
                    if (liveRoom.liveSession != null && liveRoom.liveSession.engine != null) {
                        liveRoom.liveSession.engine.setRemoteView(control.dialogHelper2);
                    }
                }
                // 0 is View.VISIBLE. The overlay is made visible before the countdown step runs.
                control.countdownLayout.setVisibility(0);
                control.tickCountdown();
            }
        }
        return true;
    }

    @Override
    public void onUserLeft(String uid) {
        byte[] prefix = {};
        byte[] prefixKey = {-58, 20};
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            if (j >= prefixKey.length) {
                j = 0;
            }
            prefix[i] ^= prefixKey[j];
        }
        new String(prefix, StandardCharsets.UTF_8);
        byte[] suffix = {};
        byte[] suffixKey = {-18, -112};
        for (int i = 0, j = 0; i < suffix.length; i++, j++) {
            if (j >= suffixKey.length) {
                j = 0;
            }
            suffix[i] ^= suffixKey[j];
        }
        new String(suffix, StandardCharsets.UTF_8);
        if (host != null) {
            NineBeamHostControl control = (NineBeamHostControl) host;
            if (control.hintManager != null) {
                control.hintManager.updateHint(false, false, uid);
            }
            byte[] label = {};
            byte[] labelKey = {-66, -113};
            for (int i = 0, j = 0; i < 26; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                label[i] ^= labelKey[j];
            }
            new String(label, StandardCharsets.UTF_8);
            byte[] message = {};
            byte[] messageKey = {57, 81};
            for (int i = 0, j = 0; i < 47; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                message[i] ^= messageKey[j];
            }
            AppUtils.logInfo(new String(message, StandardCharsets.UTF_8) + uid);
            // The apply dialog is dismissed only when it belongs to this user. This comparison is
            // case-sensitive, unlike the pending-seat check below.
            if (control.applyRequest != null && control.applyRequest.userId.equals(uid)) {
                control.applyRequest.dismissDialog();
            }
            // If the departing user was the pending preview, the countdown message (what 1) is
            // cancelled and the overlay hidden (8 is View.GONE). A preview message is then sent
            // for that user and the countdown reset to 10. pendingSeat is cleared last, because
            // the steps before it read its user id.
            if (control.pendingSeat != null && control.pendingSeat.user != null && control.pendingSeat.user.uid.equalsIgnoreCase(uid)) {
                control.mainHandler.removeMessages(1);
                if (control.countdownLayout != null) {
                    control.countdownLayout.setVisibility(8);
                }
                control.sendPreviewMessage(control.pendingSeat.user.uid);
                control.countdownSeconds = 10;
                control.pendingSeat = null;
            }
            // indexOfUser returns -1 for a user without a seat, so the seat list is only read for
            // a seated user.
            if (control.indexOfUser(uid) != -1) {
                if (control.confirmDialog != null) {
                    control.confirmDialog.dismiss();
                }
                control.notifyUserListChanged(uid, control.seatList.get(control.indexOfUser(uid)), false);
            }
            // When the departing user holds the invite code, the code is cleared and the current
            // user's seat is swapped with seatInfo.position. The current user must have a seat,
            // because the result of findUserPair is used without a check.
            if (TextUtils.equals(uid, control.inviteCode)) {
                control.inviteCode = "";
                Pair<Integer, EmojiPreviewQueue> current = control.findUserPair(UserManager.instance.getToken());
                control.swapUserSeats("", control.seatInfo.position, current.first);
                control.refreshSeatList();
            }
            // If any seat with a user is running but not yet ready, needsRefresh is set and the
            // method returns early, so the token check and the final list notification are skipped
            // this time.
            for (int i = 0; i < control.seatList.size(); i++) {
                if (control.seatList.get(i).running && control.seatList.get(i).user != null && !control.seatList.get(i).ready) {
                    control.needsRefresh = true;
                    return;
                }
            }
            // The token check runs in the background, and its callback ignores the result.
            HttpManager.getInstance().submit(new TokenCheckRequest(true, control.roomId, new ResultCallback() {
                @Override
                public void onResult(int statuCode, Object result) {
                }
            }));
            // An empty user id with the final flag true tells listeners the whole list changed.
            // needsRefresh is then cleared because every running seat is ready.
            control.notifyUserListChanged("", null, true);
            control.needsRefresh = false;
        }
    }

    @Override
    public void onTextMessage(String uid, String text) {
        if (host != null) {
            NineBeamHostControl control = (NineBeamHostControl) host;
            byte[] prefix = {};
            byte[] prefixKey = {-5, -12};
            for (int i = 0, j = 0; i < 32; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
            }
            byte[] separator = {};
            byte[] separatorKey = {46, -109};
            for (int i = 0, j = 0; i < 9; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                separator[i] ^= separatorKey[j];
            }
            AppUtils.logInfo(new String(prefix, StandardCharsets.UTF_8) + uid
                    + new String(separator, StandardCharsets.UTF_8) + text);
            // A missing hint manager counts as inactive. The result is sent to the server with the
            // message.
            boolean active = control.hintManager != null && control.hintManager.isActive();
            // Sends the received text to the server with the room id and sender id, using a
            // ChatUtils built around the host as the result handler.
            HttpManager.getInstance().submit(new DetailRequest(true, control.roomId, text, uid, active, true, new ChatUtils(control)));
        }
    }

    @Override
    public void onMessage(int code, String data) {
        if (host != null) {
            NineBeamHostControl control = (NineBeamHostControl) host;
            if (control.hintManager != null) {
                // Codes and data are only forwarded to the hint manager, and they are dropped when
                // there is none.
                control.hintManager.onHintMessage(code, data);
            }
        }
    }

    @Override
    public void onStatistics(int code, String source, String target, long firstValue, long secondValue, long thirdValue) {
        // Runs even without a host. The three long values are narrowed to int, and the constant 5
        // is passed with every call.
        ChatUtils.writeStreamEvent((int) firstValue, (int) secondValue, (int) thirdValue, source, target, 5, code);
    }

    @Override
    public void onCustomEvent(String event, String type, Double value) {
    }

    @Override
    public void onRemoteJoined(String token, final int status, final int caller) {
        if (host != null) {
            NineBeamHostControl control = (NineBeamHostControl) host;
            // introState only moves forward here, from 0 to 1 to 2. From 0 it jumps to 2 once
            // status reaches caller, or moves to 1 when status is at least 1. From 1 it moves to 2
            // once status reaches caller. For example, with caller 5, a status of 3 moves 0 to 1,
            // and a later status of 5 moves 1 to 2.
            int state = control.introState;
            if (state == 0 && status >= caller) {
                byte[] message = {};
                byte[] key = {51, -107};
                for (int i = 0, j = 0; i < 21; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    message[i] ^= key[j];
                }
                AppUtils.logWithTag(BaseVcallControl.LOG_TAG, new String(message, StandardCharsets.UTF_8));
                control.introState = 2;
            } else if (state == 0 && status >= 1) {
                byte[] message = {};
                byte[] key = {104, 103};
                for (int i = 0, j = 0; i < 21; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    message[i] ^= key[j];
                }
                AppUtils.logWithTag(BaseVcallControl.LOG_TAG, new String(message, StandardCharsets.UTF_8));
                control.introState = 1;
            } else if (state == 1 && status >= caller) {
                byte[] message = {};
                byte[] key = {-1, 87};
                for (int i = 0, j = 0; i < 21; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    message[i] ^= key[j];
                }
                AppUtils.logWithTag(BaseVcallControl.LOG_TAG, new String(message, StandardCharsets.UTF_8));
                control.introState = 2;
            }
            // Each report for a seated token increments that seat's counter. When the counter is
            // divisible by 10, the seat item is refreshed and active is cleared. Otherwise a
            // status of 19 or more sets active and puts the counter at 9, so the next report
            // reaches 10 and refreshes the item. For example, counter 3 with status 20 becomes 4,
            // then is set to 9, and the next call refreshes the item.
            int index = control.indexOfUser(token);
            if (index != -1) {
                EmojiPreviewQueue seatUser = control.seatList.get(index);
                seatUser.counter++;
                if (seatUser.counter % 10 == 0) {
                    control.viewAdapter.updateItem(index);
                    seatUser.active = false;
                } else if (status >= 19) {
                    seatUser.active = true;
                    seatUser.counter = 9;
                }
            }
            // For the local user, pendingIndex counts consecutive reports with status below caller
            // while the device check is enabled. Any other report resets it to 0.
            if (token.equals(UserManager.instance.getToken())) {
                if (status < caller && DeviceChecks.isCheckEnabled()) {
                    control.pendingIndex++;
                } else {
                    control.pendingIndex = 0;
                }
                byte[] label = {};
                byte[] labelKey = {-25, 16};
                for (int i = 0, j = 0; i < 3; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    label[i] ^= labelKey[j];
                }
                new String(label, StandardCharsets.UTF_8);
                byte[] detail = {};
                byte[] detailKey = {-49, -58};
                for (int i = 0, j = 0; i < 16; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    detail[i] ^= detailKey[j];
                }
                new String(detail, StandardCharsets.UTF_8);
                // At exactly 1800 such reports, and only when no invite is in progress and the
                // apply dialog is not showing, a HintDialog opens and inviting is set. Because the
                // check is an equality test, counts past 1800 do not open it again.
                if (control.pendingIndex == 1800 && !control.inviting && (control.applyRequest == null || !control.applyRequest.isDialogShowing())) {
                    HintDialog hintDialog = new HintDialog(control.context);
                    if (!(hintDialog.dialog == null || hintDialog.dialog.isShowing())) {
                        hintDialog.dialog.show();
                    }
                    control.inviting = true;
                }
            }
        }
    }

    /**
     * Has no methods. The listener casts its host to NineBeamHostControl wherever it uses it.
     */
    public interface VCallHost {
    }
}
