/*
 * Sends a prepared letter through the navigator's message handler, with a LimitCheckConsumer that
 * receives the send outcome and reads this task's mode. Nothing is sent when the handler is null.
 */
package app.ui13;

import com.beldetia.letter.message.rong.LetterMsg;

public class SendMessageTask implements Runnable {

    @Override
    public void run() {
        if (null != outer.messageHandler) {
            LetterMsg msg = letter;
            LimitCheckConsumer listener = new LimitCheckConsumer(this);
            outer.messageHandler.sendMsg(msg, false, listener);
        }
    }

    public final ChatNavigator outer;
    public final LetterMsg letter;
    public final int mode;

    public SendMessageTask(ChatNavigator by, LetterMsg message, int mode) {
        this.outer = by;
        this.letter = message;
        this.mode = mode;
    }

}
