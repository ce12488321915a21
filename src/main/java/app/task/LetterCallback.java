package app.task;

import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;

import app.media2.ResultCallback;
import app.ui13.ChatMessage;
import app.ui13.ChatMessageHandler;

/**
 * Sends a letter once the paid-message token request succeeds: the status text is put into the
 * message content, like MessageSendCallback does for plain text, and the letter goes out.
 */
public final class LetterCallback implements ResultCallback {
    public final ChatMessageHandler sender;
    public final ChatMessage target;
    public final String text;
    public final LetterMsg letterMsg;

    public LetterCallback(ChatMessageHandler sender, ChatMessage target, String text, LetterMsg letterMsg) {
        this.sender = sender;
        this.target = target;
        this.text = text;
        this.letterMsg = letterMsg;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code != 1) {
            return;
        }
        target.content = MessageJsonCodec.putStringIntoJson(target.content, text);
        letterMsg.content = target.content;
        sender.sendMsg(letterMsg, true, null);
    }
}
