/*
 * Consumes batches flushed from ChatListController's collectors. Type 0 takes a list of IMMsg and
 * sends a single read acknowledgement for the whole list to the peer, and BatchSendListener
 * handles the reply. Type 1 takes {direction, time} pairs and reports the latest read time for
 * each side to the adapter.
 */
package app.chat5;

import android.content.Context;

import androidx.core.util.Consumer;

import app.im.bridge.IMSdkBridge;
import app.ui13.ChatAdapter;

import com.im.imlogic.LVIMSDK;

import java.util.List;

public final class ConversationConsumer implements Consumer {
    public final int type;
    public final ChatListController controller;

    public ConversationConsumer(ChatListController controller, int i) {
        this.type = i;
        this.controller = controller;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                {
                    ChatListController controller = this.controller;
                    List list = (List) obj;
                    if (list != null && !list.isEmpty()) {
                        // The returned instance is discarded.
                        IMSdkBridge.getInstance();
                        String peerId = controller.peerId;
                        Context context = controller.context;
                        BatchSendListener sendListener = new BatchSendListener(controller, list);
                        // The same list object goes to BatchSendListener, which marks those
                        // messages read once the acknowledgement succeeds.
                        LVIMSDK.sharedInstance().getMsgManager().sendPrivateMessageReadedAck(list, peerId, context, sendListener);
                    }
                    return;
                }
            default:
                {
                    ChatListController controller = this.controller;
                    List list = (List) obj;
                    if (list != null && !list.isEmpty() && controller.listener != null) {
                        long selfReadTime = 0L;
                        long peerReadTime = 0L;
                        // each entry is {direction, time}; direction 1 comes from the peer
                        for (Long[] entry : (List<Long[]>) list) {
                            // Entries shorter than two elements are skipped instead of failing.
                            if (entry.length < 2) {
                                continue;
                            }
                            // ChatListController sends 2 for the user's own messages, so any value
                            // other than 1 counts toward selfReadTime; for example, entries
                            // {2,100}, {1,300} and {2,250} give selfReadTime 250 and peerReadTime
                            // 300.
                            if (entry[0].longValue() == 1L) {
                                if (entry[1] > peerReadTime) {
                                    peerReadTime = entry[1];
                                }
                                continue;
                            }
                            if (entry[1] > selfReadTime) {
                                selfReadTime = entry[1];
                            }
                        }
                        // A side with no entries stays at 0 and is not reported; the true flag
                        // marks the peer's time.
                        if (selfReadTime > 0L) {
                            ((ChatAdapter) controller.listener).onReadTimeUpdated(selfReadTime, false);
                        }
                        if (peerReadTime > 0L) {
                            ((ChatAdapter) controller.listener).onReadTimeUpdated(peerReadTime, true);
                        }
                    }
                    return;
                }
        }
    }
}
