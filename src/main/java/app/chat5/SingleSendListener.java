/*
 * Handles the reply to a single read acknowledgement. On success it reports the stored time to the
 * adapter and dispatches a locally built subtype-86 message from self to peer, stamped with that
 * time and set to receivedRead; failures are ignored.
 */
package app.chat5;

import com.im.imcore.IMBridger;
import com.im.imlogic.IMMsg;

import app.chat3.SessionListManager;
import app.ui13.ChatAdapter;
import message.MessageSendStates;
import message.MessageWrapper;

public class SingleSendListener implements IMBridger.IMSendMessageListener {
    public final ChatListController controller;
    /**
     * The read time reported to the adapter and also used as the built message's stime.
     */
    public final long time;

    public SingleSendListener(ChatListController chatListController, long j) {
        this.controller = chatListController;
        this.time = j;
    }

    @Override
    public void onIMSendMessageCallback(int errCode, final int error, String errorMessage, IMMsg imMessage, Object userData) {
        // Both codes must be zero; a nonzero value in either drops the callback without any
        // report.
        if (errCode == 0 && error == 0) {
            ChatListController.ChatListener listener = this.controller.listener;
            if (listener != null) {
                ((ChatAdapter) listener).onReadTimeUpdated(this.time, false);
            }
            IMMsg msg = new IMMsg();
            msg.stime = this.time;
            msg.subType = 86;
            msg.fromID = this.controller.selfId;
            msg.toID = this.controller.peerId;
            final MessageWrapper messageWrapper = new MessageWrapper(msg);
            msg.send_state = IMMsg.LVIM_MESSAGE_SEND_STATE.getEnumByValue(MessageSendStates.receivedRead);
            SessionListManager.SessionHolder.INSTANCE.dispatchChatEvent(messageWrapper);
        }
    }
}
