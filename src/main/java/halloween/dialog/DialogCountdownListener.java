/*
 * On each countdown tick, shows the dialog's remaining time in whole seconds followed by a decoded
 * suffix, and dismisses the dialog when the countdown finishes.
 */
package halloween.dialog;

import app.util.CountdownTimer;
import app.widget.TextHelper;

import com.app.halloween.HalloweenActiveDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.StandardCharsets;

public class DialogCountdownListener implements CountdownTimer.TickListener {

    public final HalloweenActiveDialog dialog;

    public DialogCountdownListener(HalloweenActiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }

    @Override
    public void onTick(long millis) {
        LMTextView view = dialog.countdownText;
        // Integer division truncates, so a tick at 2999 ms shows 2.
        StringBuilder builder = new StringBuilder().append(millis / 1000);
        // XOR-decodes the bytes in place with a repeating key
        byte[] bytes = {-114};
        // keyIndex wraps to 0 when it reaches the key length. With a single data byte, only the
        // first key byte is applied.
        byte[] key = {-3, 77};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        // The decoded suffix is appended after the seconds count, and the result becomes the text
        // of the dialog's countdown view.
        TextHelper.setAppTextFromAppend(builder, new String(bytes, StandardCharsets.UTF_8), view);
    }
}
