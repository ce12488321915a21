/*
 * Listens on the message bus for verification messages and turns those for one vid into pass, fail
 * or room-stop callbacks on a ResultListener. Registration happens in the constructor, so events
 * arrive as soon as it is built.
 */
package app.chat.tip;

import android.content.Context;
import android.text.TextUtils;

import app.event.MessageBus;
import app.chat.util.ChatUtils;

import com.app.immsg.msg.LiveVerifyMsgContent;

public class VerifyEventHandler {
    public Context context;
    public String vid;
    public LiveVerifyPresenter.ResultListener listener;


    public VerifyEventHandler(Context context, String vid, LiveVerifyPresenter.ResultListener listener) {
        this.context = context;
        this.vid = vid;
        this.listener = listener;
        MessageBus.getInstance().register(this);
    }

    public void onEventMainThread(LiveVerifyMsgContent newMsg) {
        // Every message is uploaded, even one that is then ignored for having a different vid.
        ChatUtils.uploadContent(newMsg);

        if (!TextUtils.equals(vid, newMsg.getVid())) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Order matters: style 8 while auditing fails, any non-audit message passes whatever its
        // style, and style 9 stops the room only while auditing; other audited styles do nothing.
        if (newMsg.getStyle() == 8 && newMsg.isDoAudit()) {
            listener.onAuditResult(false);
        } else if (!newMsg.isDoAudit()) {
            listener.onAuditResult(true);
        } else if (newMsg.getStyle() == 9){
            listener.onRoomStop();
        }
    }
}
