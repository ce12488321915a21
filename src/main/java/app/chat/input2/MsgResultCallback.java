package app.chat.input2;

import callback.ResultCallback;

import chat.input.WhisperChatFragment;

import com.beldetia.letter.message.rong.BaseMsg;

/**
 * Hears the free-message hint dialog of a whisper chat: once the user confirms, the message that
 * was held back is sent.
 */
public class MsgResultCallback implements ResultCallback {
    public final WhisperChatFragment fragment;
    public final BaseMsg message;
    public final int kind;

    public MsgResultCallback(WhisperChatFragment fragment, BaseMsg message, int kind) {
        this.fragment = fragment;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void onResult(int code, Object data) {
        fragment.sendConfirmedMessage(message);
    }
}
