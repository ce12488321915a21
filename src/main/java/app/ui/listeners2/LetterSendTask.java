/*
 * Background loop for the debug settings screen that keeps sending text letter messages while a
 * shared flag stays set, pausing 30 ms before each one. Every message carries the sender id, the
 * current token, the current time, a running sequence number, the body and the message type. After
 * each send, the screen's UI handler receives the empty message 0x44.
 */
package app.ui.listeners2;

import android.os.SystemClock;

import com.app.immsg.msg.LetterTxtMsgContent;
import com.beldetia.letter.data.MessageKeys;

import app.home2.DebugSettingsActivity;
import app.ads.query.MessageRules;
import app.session.UserManager;

import io.rong.imlib.model.Message;

public class LetterSendTask implements Runnable {
    public final DebugSettingsActivity host;
    public final String senderId;
    public final String content;
    public final int messageType;

    public LetterSendTask(DebugSettingsActivity host, String str, String body, int i3) {
        this.host = host;
        this.senderId = str;
        this.content = body;
        this.messageType = i3;
    }

        @Override
        public void run() {
            // Sequence number sent as a string and incremented after each message: 1, 2, 3 and so
            // on.
            int i4 = 1;
            // The flag is read only at the start of each pass, so clearing it stops the loop after
            // the message in progress.
            while (MessageRules.vibrating) {
                SystemClock.sleep(30L);
                LetterTxtMsgContent mediaTextContent = new LetterTxtMsgContent(
                senderId,
                UserManager.instance.getToken(),
                String.valueOf(System.currentTimeMillis()),
                1, String.valueOf(i4), "", content, messageType, String.valueOf(MessageKeys.TYPE_TEXT), "", 3, 50008, "",
                1, 1);
                Message message = new Message();
                message.setSentTime(System.currentTimeMillis());
                message.setReceivedTime(System.currentTimeMillis());

                mediaTextContent.letterMsg.sendMessage(message);

                host.uiHandler.sendEmptyMessage(0x44);
                i4++;
            }
    }
}
