/*
 * When the switch callback reports disabled, builds a user profile and a session record from
 * fields of the held letter message. It then notifies every registered message listener with both
 * and saves them as a pure message through the shared container. An enabled callback does nothing.
 */
package app.letter.callback;


import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;

import java.util.List;

import app.request13.SessionRequest;

import app.ads.query.MsgEventListener;
import app.ads.query.RefreshLayoutHelper;
import app.ads.query.ChatListener;

public class LetterReceiveListener extends com.beldetia.letter.data.ChatListener {

    public final LetterMsg letterMsg;

    public LetterReceiveListener(LetterMsg msg) {
        this.letterMsg = msg;
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        if (!enabled) {
            UserInfo user = new UserInfo();
            user.userId = this.letterMsg.title;
            user.account = this.letterMsg.avatarUrl;
            try {
                // A non-numeric local path falls back to the default level instead of failing the
                // whole callback.
                user.level = Integer.parseInt(this.letterMsg.localPath);
            } catch (NumberFormatException ignored) {
                user.level = MessageKeys.DEFAULT_LEVEL;
            }
            user.avatarUrl = this.letterMsg.remotePath;
            user.gender = this.letterMsg.mediaType;
            user.vipLevel = this.letterMsg.width;
            user.age = this.letterMsg.direction;
            user.alias = this.letterMsg.content;
            // Unlike the level, the message id is parsed with no fallback, so a non-numeric id
            // throws and nothing is notified or saved.
            user.lastActive = Long.parseLong(this.letterMsg.messageId);
            SessionRequest info = new SessionRequest(this.letterMsg.summary, this.letterMsg.title, this.letterMsg.content, this.letterMsg.readState, "", 1, 1);
            info.expiry = Long.parseLong(this.letterMsg.messageId);
            List<MsgEventListener> msgListeners = this.letterMsg.msgListeners;
            if (msgListeners != null) {
                // Holds the list's monitor during iteration, which only guards against writers
                // that synchronize on the same list.
                synchronized (msgListeners) {
                    for (MsgEventListener listener : this.letterMsg.msgListeners) {
                        listener.onUserInfo(user, info);
                    }
                }
            }
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(new PureMsg(info, user, 262, System.currentTimeMillis()));
        }
    }
}
