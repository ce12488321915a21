package sender;

import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.base.BaseContent;

import io.rong.imlib.model.MessageContent;
import livechat.SenderInfo;

/** Reads the sender of a room message out of its content. */
public final class SenderUtils {

    private SenderUtils() {
    }

    /** The sender's id and name; both are empty when the message does not carry a sender. */
    public static SenderInfo getSender(MessageContent content) {
        String id = "";
        String name = "";
        if (content instanceof BaseContent) {
            BaseContent base = (BaseContent) content;
            if (base.getCommonData() != null && base.getCommonData().userId != null) {
                id = base.getCommonData().userId;
            }
            if (id.isEmpty() && content instanceof ChatMsgContent && ((ChatMsgContent) content).getsUid() != null) {
                id = ((ChatMsgContent) content).getsUid();
            }
            if (base.getSenderUsername() != null) {
                name = base.getSenderUsername();
            }
        }
        return new SenderInfo(id, name);
    }
}
