/*
 * On a disabled switch callback, marks the held letter message as sent; on an enabled one, logs
 * the message's base description followed by an XOR-decoded suffix.
 */
package app.letter.callback;


import com.beldetia.letter.data.MessageLog;
import com.beldetia.letter.message.rong.LetterMsg;

import java.nio.charset.StandardCharsets;

public class LetterSentListener extends com.beldetia.letter.data.ChatListener {

    public final LetterMsg letterMsg;

    public LetterSentListener(LetterMsg msg) {
        this.letterMsg = msg;
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        if (!enabled) {
            this.letterMsg.markSent();
        } else {
            byte[] bytes = {};
            byte[] key = {43, 24};
            // XOR the bytes with the repeating key
            for (int i = 0, j = 0, l = bytes.length, m = key.length ; i < l; i++, j++) {
                if (j >= m) j = 0;
                bytes[i] ^= key[j];
            }
            this.letterMsg.logMessage(MessageLog.formatBaseMsg(this.letterMsg) + new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
