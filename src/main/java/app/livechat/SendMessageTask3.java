/*
 * Sends typed text as a danmaku. It first runs a word check, then hands the text to the danmaku
 * view along with the current user's profile, both room ids, the last input type and the nobility
 * theme colors. Each outcome is handled on the UI handler. Success posts the message to the
 * EventBus and clears the input. A skip resets the input type, calls a_2.w and sends message 101
 * to the room. An error resets the type, clears the input and calls a_2.w. A block shows a toast
 * and adds the text locally as the user's own chat message.
 */
package app.livechat;

import android.widget.EditText;

import app.dratanix.ui.NobilityManager;
import app.chatui.DanmakuOverlay.DanmakuSendCallback;
import app.core3.AppManager;
import de.greenrobot.event.EventBus;
import app.session.UserInfo2;
import app.session.UserManager;
import app.util.AppUtils;
import app.util3.ToastUtils;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.DanmakuMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;

public class SendMessageTask3 implements Runnable {
    public final LiveRoomFragment3 room;
    public final String message;

    public SendMessageTask3(LiveRoomFragment3 room, String message) {
        this.room = room;
        this.message = message;
    }

    @Override
    public void run() {
        // The check runs before the view null check, so it happens even when nothing is sent, and
        // its result reaches sendDanmaku as isBlackCheckSkip.
        final boolean isBlackCheckSkip = WordChecker.getInstance().check(message, room.roomId2);

        // Without a danmaku view no callback fires, but the event report at the end still runs.
        if (room.danmakuView != null) {
            UserInfo2 userInfo = UserManager.instance.getCurrentUser();
            room.danmakuView.sendDanmaku(
                    message,
                    userInfo.userId,
                    userInfo.nickname,
                    userInfo.avatar,
                    room.roomId3,
                    room.roomId2,
                    room.lastInputType,
                    isBlackCheckSkip,
                    NobilityManager.getInstance().getThemeColors(),
                    new DanmakuSendCallback() {
                        @Override
                        public void onSuccess(DanmakuMsgContent danmakuMsgContent, int remainFree,
                                              int entered) {
                            // The message is flagged as the user's own before posting, so EventBus
                            // subscribers receive it already marked.
                            danmakuMsgContent.setIsMine(true);
                            EventBus.getDefault().post(danmakuMsgContent);
                            // The view and the room fields change on uiHandler, not inside the
                            // callback itself.
                            room.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Once free sends run out the input type resets to 0. For
                                    // example, remainFree 0 resets it, while remainFree 3 keeps
                                    // the current type.
                                    if (remainFree <= 0) {
                                        room.lastInputType = 0;
                                    }
                                    EditText inputView = room.msgInputFragment.editText;
                                    if (inputView != null) {
                                        inputView.setText("");
                                    }
                                }
                            });
                            // This call is made directly in the callback, not through uiHandler,
                            // so it is not ordered after the input clear above.
                            room.sendPendingRequest();
                        }

                        @Override
                        public void onSkipped() {
                            room.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Of the four outcomes, only the skip checks that the activity
                                    // is alive before acting.
                                    if (room.isActivityAlive()) {
                                        room.lastInputType = 0;
                                        androidx.appcompat.view.menu.a_2.w(R.string.brp,
                                                room.attachedActivity, 1000);
                                        room.sendMessage(101, null);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            room.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike success, an error resets lastInputType whatever the
                                    // free count is.
                                    room.lastInputType = 0;
                                    EditText inputView = room.msgInputFragment.editText;
                                    if (inputView != null) {
                                        inputView.setText("");
                                    }
                                    androidx.appcompat.view.menu.a_2.w(R.string.brq,
                                            room.attachedActivity, 1000);
                                }
                            });
                        }

                        @Override
                        public void onBlocked() {
                            room.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils
                                            .showToast(AppManager.application, R.string.add, 0);

                                    // nobilityInfo stays null when the current user has no
                                    // nobility VIP info.
                                    BaseContent.NobilityVipInfo nobilityVipInfo =
                                            UserManager.instance.getCurrentUser().nobilityInfo;
                                    BaseContent.NobilityResourceInfo nobilityInfo = null;
                                    if (nobilityVipInfo != null) {
                                        nobilityInfo = nobilityVipInfo.resourceInfo;
                                    }
                                    // A blocked danmaku is rebuilt as a ChatMsgContent from the
                                    // current user's profile and token. Marked as mine and passed
                                    // to onRongMessageSent, it still appears in the room's chat.
                                    BaseContent textMsgContent =
                                            new ChatMsgContent(
                                                    UserManager.instance.getCurrentUser().nickname,
                                                    UserManager.instance.getCurrentUser().avatar,
                                                    message,
                                                    UserManager.instance.getToken(),
                                                    UserManager.instance.getCurrentUser().nameTailLight,
                                                    nobilityInfo);
                                    textMsgContent.setIsMine(true);
                                    room.onRongMessageSent(textMsgContent);
                                    EditText inputView = room.msgInputFragment.editText;
                                    if (inputView != null) {
                                        inputView.setText("");
                                    }

                                }
                            });

                        }
                    });
        }

        // The report runs right after sendDanmaku returns, not after any of the callbacks, and
        // whatever the outcome.
        AppUtils
                .reportEvent(room.roomId3, room.getRoomConfigValue());
    }
}
