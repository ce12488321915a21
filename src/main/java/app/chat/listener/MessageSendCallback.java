/*
 * Finishes sending a chat letter once the preceding step reports code 1. It writes the text into
 * the target message's JSON content, stores that result in the request's channel, and sends
 * through ChatMessageHandler with the original send time. Any other code drops the send.
 */
package app.chat.listener;

import java.util.Objects;

import com.beldetia.letter.message.rong.MessageJsonCodec;

import app.media2.ResultCallback;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.request13.SessionRequest;
import app.ui13.ChatMessage;
import app.ui13.ChatMessageHandler;

public final class MessageSendCallback implements ResultCallback {
    public final long sendTime;
    public final SessionRequest message;
    public final String text;
    public final ChatMessageHandler sender;
    public final ChatMessage target;

    @Override
    public final void onResult(int code, Object data) {
        ChatMessageHandler sender = this.sender;
        ChatMessage target = this.target;
        String text = this.text;
        SessionRequest message = this.message;
        long sendTime = this.sendTime;
        Objects.requireNonNull(sender);
        if (code != 1) {
            return;
        }
        // Content is updated first and the channel is built from that updated content, so both end
        // up holding the text.
        target.content = MessageJsonCodec.putStringIntoJson(target.content, text);
        message.channel = MessageJsonCodec.putStringIntoJson(target.content, text);
        // After sending, the RefreshLayoutHelper container is cast to ChatListener and notified
        // with code 69. The container must be a ChatListener, or that cast throws.
        sender.sendLetter(message, target, sendTime);
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onParcelableResult(target, 69);
    }

    public MessageSendCallback(ChatMessageHandler sender, ChatMessage target, String text, SessionRequest message, long sendTime) {
        this.sender = sender;
        this.target = target;
        this.text = text;
        this.message = message;
        this.sendTime = sendTime;
    }
}
