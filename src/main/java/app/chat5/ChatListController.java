/*
 * Coordinates read receipts and live message updates for the conversation with peerId. It owns
 * four BatchCollectors that gather items on the main-looper handler and flush at 50 items or after
 * 500 ms. They hold incoming unread message ids, IMMsg batches for acknowledgement, MessageWrapper
 * events for the adapter, and {direction, time} read-status pairs. Registering with
 * EventDispatcher lets onEventMainThread receive MessageWrapper events, which are filtered to this
 * peer and routed to eventBatcher or statusBatcher.
 */
package app.chat5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Consumer;

import app.dispatch2.ResultConsumer;
import events.EventDispatcher;
import app.session.UserManager;
import app.ui13.ChatMessage;
import app.ui13.FeedItemHolder;
import app.ui13.ReadStateView;

import com.im.imlogic.IMMsg;

import java.util.List;

import message.MessageSendStates;
import message.MessageWrapper;

public class ChatListController {
    /**
     * Every collector posts its delayed flush to this handler bound to the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Context context;
    public final String peerId;
    public final BatchCollector<Long> readIdBatcher;
    public final String selfId;
    /**
     * Not final and may be null; consumers check it before use and then cast it to ChatAdapter.
     */
    public ChatListener listener;
    public final BatchCollector<MessageWrapper> eventBatcher;
    public final BatchCollector<IMMsg> messageBatcher;
    public final BatchCollector<Long[]> statusBatcher;

    public ChatListController(Context context, String str, ChatListener chatListener) {
        this.context = context;
        this.peerId = str;
        // The current user's token, compared against sender ids to tell the user's own messages
        // from the peer's.
        this.selfId = UserManager.instance.getToken();
        this.listener = chatListener;
        this.messageBatcher = createBatcher(new ConversationConsumer(this, 0));
        this.eventBatcher = createBatcher(new ActionConsumer(this, 0));
        this.readIdBatcher = createBatcher(new ResultConsumer(this, 1));
        this.statusBatcher = createBatcher(new ConversationConsumer(this, 1));
        // Registration comes after all collectors are built, because events can reach
        // onEventMainThread as soon as it is registered.
        EventDispatcher.getDefault().register(this);
    }

    public final <T> BatchCollector<T> createBatcher(Consumer<List<T>> consumer) {
        BatchCollector.Builder<T> builder = new BatchCollector.Builder<>();
        builder.handler = this.mainHandler;
        builder.consumer = consumer;
        // With these values a batch is delivered when its 50th item arrives, or 500 ms after the
        // add that scheduled the flush, whichever comes first.
        builder.delayMs = 500;
        builder.maxSize = 50;
        return new BatchCollector<>(builder, null);
    }

    public void onMessageUpdated(ChatMessage chatMessage) {
        // Only the peer's messages that are neither revoked nor already receivedRead queue their
        // id; an incoming message already in receivedRead is skipped.
        if (!TextUtils.equals(this.selfId, chatMessage.fromId) && !isRevoked(chatMessage)) {
            boolean z = false;
            if (chatMessage.state == MessageSendStates.receivedRead) {
                z = true;
            }
            if (!z) {
                this.readIdBatcher.add(Long.valueOf(chatMessage.id));
            }
        }
    }

    public void bindVisibility(FeedItemHolder holder, ChatMessage chatMessage) {
        if (holder != null && holder.readStateView != null) {
            // For a non-VIP user the view's visibility is left unchanged, so it keeps whatever
            // state it already had.
            if (!UserManager.instance.getCurrentUser().isVip()) {
                return;
            }
            boolean shouldShow = false;
            if (chatMessage != null) {
                int type = chatMessage.type;
                // A message qualifies on subtype 262 or one of six listed types; the switch below
                // still requires the type to be in its list, so subtype 262 alone is not enough.
                boolean receiptCapable = chatMessage.subType == 262
                        || type == 70 || type == 79 || type == 72 || type == 73 || type == 76 || type == 77;
                if (receiptCapable && !isRevoked(chatMessage)) {
                    // message types that show a read state
                    boolean supportedType;
                    switch (type) {
                        case 1:
                        case 5:
                        case 14:
                        case 20:
                        case 24:
                        case 28:
                        case 47:
                        case 61:
                        case 67:
                        case 68:
                        case 69:
                        case 70:
                        case 71:
                        case 72:
                        case 73:
                        case 76:
                        case 77:
                        case 79:
                        case 84:
                            supportedType = true;
                            break;
                        default:
                            supportedType = false;
                            break;
                    }
                    // The message must also have direction 0; for example, type 70 with direction
                    // 1 hides the view.
                    shouldShow = supportedType && chatMessage.direction == 0;
                }
            }
            if (!shouldShow) {
                holder.readStateView.setVisibility(View.GONE);
                return;
            }
            holder.readStateView.setVisibility(View.VISIBLE);
            ReadStateView readStateView = holder.readStateView;
            boolean isRead = (chatMessage != null && chatMessage.state == MessageSendStates.sentRead);
            // compareAndSet from the opposite value succeeds only when the flag actually changes,
            // so the cache is cleared and the view redrawn only when the read state differs.
            if (readStateView.read.compareAndSet(!isRead, isRead)) {
                readStateView.cache = null;
                if (readStateView.getVisibility() != View.GONE) {
                    readStateView.invalidate();
                }
            }
        }
    }

    public static boolean isRevoked(ChatMessage chatMessage) {
        // State -9998 is what every check in this class treats as revoked.
        return chatMessage.state == -9998;
    }

    public void onEventMainThread(MessageWrapper messageWrapper) {
        if (messageWrapper != null) {
            if (this.listener == null) {
                return;
            }
            // The conversation partner is the recipient for the user's own messages and the sender
            // otherwise; events for any other peer are dropped.
            String targetPeer = messageWrapper.isSentByMe() ? messageWrapper.message.toID : messageWrapper.message.fromID;
            if (!TextUtils.equals(this.peerId, targetPeer)) {
                return;
            }
            if (messageWrapper.isSystemMessage()) {
                // System messages become read-status pairs, with 2 for the user's own and 1 for
                // the peer's, carrying the send time.
                long direction = messageWrapper.isSentByMe() ? 2L : 1L;
                long timestamp = messageWrapper.message.stime;
                Long[] readData = {direction, timestamp};
                statusBatcher.add(readData);
            } else {
                eventBatcher.add(messageWrapper);
            }
        }
    }

    public interface ChatListener {
    }
}
