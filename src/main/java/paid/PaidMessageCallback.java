package paid;

import app.async.MainHandler;
import app.chat2.ChatPresenter;
import app.ui13.ChatMessage;
import callback.ResultCallback;
import chat.input.WhisperChatFragment;

import com.beldetia.letter.data.UserInfo;

/**
 * The answer to paying for a whisper reply that is sent again: once paid (1) the text goes out,
 * else the message stays failed with the answer's code so that it can be tapped again.
 */
public class PaidMessageCallback implements ResultCallback {
    public final WhisperChatFragment.WhisperInputListener listener;
    public final ChatMessage message;
    /** The coins the reply cost. */
    public final int price;
    public final UserInfo targetUser;

    public PaidMessageCallback(WhisperChatFragment.WhisperInputListener listener, ChatMessage message, int price,
                               UserInfo targetUser) {
        this.listener = listener;
        this.message = message;
        this.price = price;
        this.targetUser = targetUser;
    }

    @Override
    public void onResult(final int code, Object data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                WhisperChatFragment fragment = listener.fragment;
                ChatPresenter presenter = fragment.chatPresenter;
                if (code == 1 && presenter != null) {
                    presenter.sendTextMessage(message, targetUser);
                } else {
                    message.sendStatus = code;
                }
                fragment.refreshMessages();
            }
        });
    }
}
