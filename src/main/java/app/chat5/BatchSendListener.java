/*
 * Handles the reply to the batched read acknowledgement sent for a ConversationConsumer batch. On
 * success, each IMMsg in the batch is set to receivedRead, wrapped and dispatched through
 * SessionListManager one at a time. The adapter then receives all the wrappers in a single call
 * with false. Errors leave the messages untouched.
 */
package app.chat5;

import com.im.imcore.IMBridger;
import com.im.imlogic.IMMsg;

import java.util.LinkedList;
import java.util.List;

import app.chat3.SessionListManager;
import app.ui13.ChatAdapter;
import message.MessageSendStates;
import message.MessageWrapper;

public class BatchSendListener implements IMBridger.IMSendMessageListener {
    /**
     * Holds the exact list the collector flushed; its elements are cast to IMMsg when iterated.
     */
    public final List messages;
    public final ChatListController controller;

    public BatchSendListener(ChatListController chatListController, List list) {
        this.controller = chatListController;
        this.messages = list;
    }

    @Override
    public void onIMSendMessageCallback(int errCode, final int error, String errorMessage, IMMsg imMessage, Object userData) {
        if (errCode == 0 && error == 0) {
            LinkedList<MessageWrapper> wrappers = new LinkedList<>();
            for (IMMsg msg : (List<IMMsg>) this.messages) {
                MessageWrapper messageWrapper = new MessageWrapper(msg);
                msg.send_state = IMMsg.LVIM_MESSAGE_SEND_STATE.getEnumByValue(MessageSendStates.receivedRead);
                wrappers.add(messageWrapper);
                SessionListManager.SessionHolder.INSTANCE.dispatchChatEvent(messageWrapper);
            }
            // The listener is checked only after dispatching, so the session events go out even
            // when no adapter is attached.
            ChatListController.ChatListener listener = this.controller.listener;
            if (listener != null) {
                ((ChatAdapter) listener).onMessagesUpdated(wrappers, false);
            }
        }
    }
}
