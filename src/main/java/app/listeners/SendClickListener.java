/*
 * Checks the prepare screen before starting a live broadcast. A click passes through gates in a
 * fixed order: a privilege purchase check, the overlay permission, the game data and session
 * checks, a private-mode front check, and a channel check. The first gate that fails shows a
 * message or a prompt and ends the click. Most stages report a share event with a source and
 * target code, so the analytics trail shows how far the click got, and onSubmitClicked runs only
 * when every gate passes.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog6.PermissionHelper;
import app.im.bridge.ViewUtils;
import app.main.GameItem;
import app.main.LiveRoomActivity;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share.LivePrepareFragment;
import app.share.QrSharePageFragment;
import app.util3.ToastUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SendClickListener implements View.OnClickListener
{
    public final LivePrepareFragment host;

    public SendClickListener(LivePrepareFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        host.hideEmojiPanel();
        // The privilege gate applies only when the feature flag is on, liveMode is 1 or 8, and a
        // privilege toggle exists.
        boolean isSpecialMode = host.featureFlagEnabled && (host.liveMode == 1 || host.liveMode == 8) && host.privilegeToggle != null;
        // A selected toggle whose live info has privilege status 0 diverts to
        // checkPrivilegeAndBuy(true) and returns early, so none of the share events below are
        // reported.
        if (isSpecialMode && host.privilegeToggle.isSelected() && host.currentLiveInfo() != null && host.currentLiveInfo().privilegeInfo != null && host.currentLiveInfo().privilegeInfo.status == 0) {
            host.checkPrivilegeAndBuy(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        LivePrepareFragment liveFragment = host;
        String liveId = liveFragment.roomId;
        int liveMode = liveFragment.liveMode;
        int source = 100;
        int target = 1;
        String page = "";
        GameItem gameItem = liveFragment.gameItem;
        int scene = gameItem == null ? -1 : gameItem.badgeType;
        // Source 100 with target 1 is reported for every click that gets past the privilege gate;
        // scene is the game item's badgeType, or -1 when there is no game item.
        ChatUtils.reportShareEvent(liveId, liveMode, source, target, page, scene);
        // If any overlay permission is denied, the user is told which ones are needed, an event
        // with source 200 and target 2 is logged, and the click ends without submitting.
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.overlayPermissions)) {
            ToastUtils.showToastText(host.liveActivity,
                    ResourceProvider.getInstance().getFormattedString(R.string.request_user_access, PermissionHelper.describePermissions(PermissionHelper.overlayPermissions)),
                    0);
            source = 200;
            target = 2;
            page = "";
            LivePrepareFragment liveFragment2 = host;
            String liveId2 = liveFragment2.roomId;
            int liveMode2 = liveFragment2.liveMode;
            GameItem gameItem2 = liveFragment2.gameItem;
            int scene2 = gameItem2 == null ? -1 : gameItem2.badgeType;
            ChatUtils.reportShareEvent(liveId2, liveMode2, source, target, page, scene2);
        } else {
            liveFragment = host;
            liveId = liveFragment.roomId;
            liveMode = liveFragment.liveMode;
            source = 300;
            target = 1;
            page = "";
            GameItem gameItem3 = liveFragment.gameItem;
            scene = gameItem3 == null ? -1 : gameItem3.badgeType;
            // Source 300 with target 1 marks that every overlay permission was granted.
            ChatUtils.reportShareEvent(liveId, liveMode, source, target, page, scene);
            boolean shouldBlock = false;
            // In game mode the click is blocked when game data is missing or when the current
            // session's id does not equal the decoded expected value, ignoring case; a null
            // session also counts as a mismatch.
            if (host.isLiveGameMode()) {
                if (host.gameData == null) {
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.mk_game_data_empty, 3000);
                    shouldBlock = true;
                }
                else {
                    boolean sessionMatches = false;
                    if (host.liveActivity.currentSession() != null) {
                        String sessionId = host.liveActivity.currentSession().id;
                        // XOR-decode the obfuscated expected value
                        byte[] expected = {119};
                        byte[] mask = {67, -9};
                        int i = 0;
                        int j = 0;
                        // The expected value is a single byte, so the loop runs once and only the
                        // first mask byte is applied.
                        while (i < 1) {
                            if (j >= 2) {
                                j = 0;
                            }
                            expected[i] ^= mask[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        sessionMatches = sessionId.equalsIgnoreCase(new String(expected, charset));
                    }
                    if (!sessionMatches) {
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.game_session_mismatch, 3000);
                        shouldBlock = true;
                    }
                }
                // A blocked game check logs source 200 with target 19 and ends the click.
                if (shouldBlock) {
                    source = 200;
                    target = 19;
                    page = "";
                    LivePrepareFragment liveFragment3 = host;
                    String liveId3 = liveFragment3.roomId;
                    int liveMode3 = liveFragment3.liveMode;
                    GameItem gameItem4 = liveFragment3.gameItem;
                    int scene3 = gameItem4 == null ? -1 : gameItem4.badgeType;
                    ChatUtils.reportShareEvent(liveId3, liveMode3, source, target, page, scene3);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }
            // In private prepare mode the activity must be in front; otherwise a hint is shown and
            // nothing is submitted or reported.
            if (host.isPrivatePrepareMode() && !host.liveActivity.isFront) {
                ToastUtils.showToastText(host.liveActivity, ResourceProvider.getInstance().getString(R.string.until_enter_live), 0);
            } else {
                String titleText = host.titleInput.getText().toString();
                boolean hasTitle = !TextUtils.isEmpty(titleText);
                short errorCode = 10;
                int screen = 1;
                String roomId = host.roomId;
                // Error code 10 on screen 1 is reported with 1 when the title field has text and 0
                // when it is empty, before the channel check runs.
                ChatUtils.reportErrorEvent(errorCode, screen, roomId, hasTitle ? 1 : 0);

                if (host.isSpecialMode()) {
                    String channelId = UserManager.instance.getCurrentUser().channel;
                    String intentChannel = UserManager.instance.getCurrentUser().intentChannel;
                    String hintChannel = UserManager.instance.getCurrentUser().hintChannel;
                    // A set intentChannel wins over the user's channel, and on a
                    // QrSharePageFragment hintChannel takes that role instead; for example channel
                    // "a" with an empty intentChannel selects "a".
                    String selected = TextUtils.isEmpty(intentChannel) ? channelId : intentChannel;
                    if (host instanceof QrSharePageFragment) {
                        selected = TextUtils.isEmpty(hintChannel) ? channelId : hintChannel;
                    }
                    // a channel is valid only when set and free of every blocked tag
                    boolean isValidChannel = false;
                    // Outside a QrSharePageFragment the user's own channel must also be set, and
                    // any blocked tag found as a substring of the selected channel makes it
                    // invalid.
                    if ((host instanceof QrSharePageFragment || !TextUtils.isEmpty(channelId)) && !TextUtils.isEmpty(selected)) {
                        isValidChannel = true;
                        String[] blocked = LiveRoomActivity.TAGS;
                        for (int i = 0; i < blocked.length; i++) {
                            if (selected.contains(blocked[i])) {
                                isValidChannel = false;
                                break;
                            }
                        }
                    }
                    if (!isValidChannel) {
                        LivePrepareFragment liveFragment4 = host;
                        String liveId4 = liveFragment4.roomId;
                        int liveMode4 = liveFragment4.liveMode;
                        GameItem gameItem5 = liveFragment4.gameItem;
                        int scene4 = gameItem5 == null ? -1 : gameItem5.badgeType;
                        // An invalid channel logs source 200 with target 20; inside
                        // LiveRoomActivity the user gets the upload photo pop-up, elsewhere a
                        // channel notice, and the click ends.
                        ChatUtils.reportShareEvent(liveId4, liveMode4, 200, 20, "", scene4);
                        if (host.getActivity() == null || !(host.getActivity() instanceof LiveRoomActivity)) {
                            ViewUtils.showMessage(R.string.channel_select_notify, AppManager.application, 0);
                        } else {
                            ((LiveRoomActivity) host.getActivity()).showUploadPhotoPop();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                // Reached only when every gate has passed.
                host.onSubmitClicked();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
