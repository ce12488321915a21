/*
 * Sends a chat message as a danmaku through the overlay after checking it for bad words. The
 * overlay reports one of four outcomes: blocked, skipped, success or error. For each, a UI update
 * is posted to the room's handler. Blocked, success and error clear the input text, while skipped
 * keeps it. Every run also reports an event with the room id, the room config value and the room
 * sub type, even when no overlay is given and nothing is sent.
 */
package app.livechat;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dratanix.ui.NobilityManager;
import app.chatui.DanmakuOverlay;
import app.core3.AppManager;
import app.msgqueue.MsgDispatcher;
import app.session.UserInfo2;
import app.session.UserManager;
import app.util.AppUtils;
import app.util3.ToastUtils;

import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.DanmakuMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;

/**
 * Task to send a chat message via Danmaku.
 */
public class SendMessageTask implements Runnable {

    public final ChatFragment room;
    public final String message;
    public final DanmakuOverlay callback;

    public SendMessageTask(ChatFragment fragment, String msg, DanmakuOverlay mgr) {
        this.room = fragment;
        this.message = msg;
        this.callback = mgr;
    }

    @Override
    public void run() {
        // The bad-word check runs on the calling thread before sending. Its result goes out with
        // the danmaku and is later stamped on the success message.
        final boolean isBad = WordChecker.getInstance().hasBadWord(message, room.videoId);
        // Without an overlay the message is not sent, and only the report at the end runs.
        if (callback != null) {
            UserInfo2 currentUser = UserManager.instance.getCurrentUser();
            callback.sendDanmaku(message,
                                 currentUser.userId, currentUser.nickname, currentUser.avatar,
                                 room.roomId, room.videoId,
                                 room.lastInputType, isBad,
                                 NobilityManager.getInstance().getThemeColors(),
                                 new DanmakuOverlay.DanmakuSendCallback() {
                // A blocked message still appears locally as the user's own chat line. A toast is
                // shown, a ChatMsgContent built from the current user is added as mine, the input
                // is cleared, and the input bar is refreshed with true.
                @Override public void onBlocked() {
                    room.uiHandler.post(new Runnable() {
                        @Override public void run() {
                            ToastUtils.showToast(AppManager.application, R.string.add, Toast.LENGTH_SHORT);
                            // nri stays null when the current user has no nobility info.
                            BaseContent.NobilityResourceInfo nri = null;
                            BaseContent.NobilityVipInfo nobilityVip = UserManager.instance.getCurrentUser().nobilityInfo;
                            if (nobilityVip != null) {
                                nri = nobilityVip.resourceInfo;
                            }
                            ChatMsgContent mc = new ChatMsgContent(
                                UserManager.instance.getCurrentUser().nickname,
                                UserManager.instance.getCurrentUser().avatar,
                                message,
                                UserManager.instance.getToken(),
                                UserManager.instance.getCurrentUser().nameTailLight,
                                nri);
                            mc.setIsMine(true);
                            room.addMessage(mc);
                            if (room.msgInputFragment.editText != null) {
                                room.msgInputFragment.editText.setText("");
                            }
                            if (room.inputPreviewView != null) {
                                room.inputPreviewView.setText("");
                            }
                            room.refreshInputBar(true);
                        }
                    });
                }

                // A skipped send resets the input type to 0 and updates the input mode but keeps
                // the typed text. The a_2.b call and event 101 run only while the activity is
                // alive.
                @Override public void onSkipped() {
                    room.uiHandler.post(new Runnable() {
                        @Override public void run() {
                            room.lastInputType = 0;
                            room.updateInputMode();
                            if (room.isActivityAlive()) {
                                androidx.media3.exoplayer.drm.a_2.b(R.string.brp, room.getActivity(), 1000);
                                room.dispatchEvent(101, null);
                            }
                        }
                    });
                }

                @Override public void onSuccess(DanmakuMsgContent dmc, int remainingSize, int retryIntervalSec) {
                    // The success message is marked as the user's own, flagged with the bad-word
                    // result and dispatched on the callback's thread before the UI work is posted.
                    dmc.setIsMine(true);
                    dmc.setBadContent(isBad);
                    MsgDispatcher.getInstance().dispatch(dmc);
                    room.uiHandler.post(new Runnable() {
                        @Override public void run() {
                            boolean hideWindow = false;
                            // When remainingSize is at or below 0, the input type is reset to 0,
                            // as on skip.
                            if (remainingSize <= 0) {
                                room.lastInputType = 0;
                                room.updateInputMode();
                            }
                            if (room.msgInputFragment.editText != null) {
                                room.msgInputFragment.editText.setText("");
                            }
                            if (room.inputPreviewView != null) {
                                room.inputPreviewView.setText("");
                            }
                            // A retryIntervalSec of 175 or 176 counts down retryDelay, a value of
                            // 1 counts down pendingRequests, and any other value touches neither.
                            // For example, with pendingRequests at 1 and a value of 1, the counter
                            // drops to 0. An open input panel is then switched to mode 0, and
                            // hideWindow becomes true.
                            if (retryIntervalSec != 175 && retryIntervalSec != 176) {
                                if (retryIntervalSec == 1) {
                                    // Counters are decremented only while positive, so they never
                                    // go below 0.
                                    if (room.pendingRequests > 0) {
                                        room.pendingRequests--;
                                    }
                                    if (room.pendingRequests <= 0 && room.msgInputFragment != null && room.msgInputFragment.isPanelOpen()) {
                                        room.msgInputFragment.switchMode(0);
                                        hideWindow = true;
                                    }
                                }
                            } else {
                                if (room.retryDelay > 0) {
                                    room.retryDelay--;
                                }
                                if (room.retryDelay <= 0 && room.msgInputFragment != null && room.msgInputFragment.isPanelOpen()) {
                                    room.msgInputFragment.switchMode(0);
                                    hideWindow = true;
                                }
                            }
                            // bannerIndex drops by one per successful send and stops at 0.
                            if (room.bannerIndex > 0) {
                                room.bannerIndex--;
                            }
                            room.updateCountState();
                            // The input bar refresh gets false exactly when the panel was switched
                            // to mode 0 above.
                            room.refreshInputBar(!hideWindow);
                            // sendPendingRequest runs after every success, once the counters have
                            // been updated.
                            room.sendPendingRequest();
                        }
                    });
                }

                @Override public void onError() {
                    room.uiHandler.post(new Runnable() {
                        @Override public void run() {
                            // An error updates the count state and input mode and clears the
                            // input.
                            room.updateCountState();
                            room.updateInputMode();
                            if (room.msgInputFragment.editText != null) {
                                room.msgInputFragment.editText.setText("");
                            }
                            if (room.inputPreviewView != null) {
                                room.inputPreviewView.setText("");
                            }
                            FragmentActivity act = room.getActivity();
                            // The a_2.b call runs only while the room is in the foreground and
                            // still has an activity.
                            if (room.isForeground && act != null) {
                                androidx.media3.exoplayer.drm.a_2.b(R.string.brq, act, 1000);
                            }
                        }
                    });
                }
            });
        }
        // payRatio takes the room info's sub type, or 0 when no room info is loaded.
        int payRatio;
        if (room.roomInfo != null) {
            payRatio = room.roomInfo.subType;
        } else {
            payRatio = 0;
        }
        // The report runs right after the send is started, without waiting for any outcome from
        // the overlay.
        AppUtils.reportEventWithParams(room.roomId, room.getRoomConfigValue(), "", -1, payRatio);
    }
}
