/*
 * Drives the PkCountdownDialog from a CountdownTimer. Each tick rewrites the subtitle as a text
 * prefix followed by the whole seconds left. When the timer finishes, expiry is treated like a
 * cancel: the listener's ActionHandler gets not-confirmed plus the agreement flag, and the dialog
 * is dismissed.
 */
package app.pk.ui;

import java.nio.charset.StandardCharsets;

import app.util.CountdownTimer;

import net.pelrilix.ActionHandler;

public class CountdownCallback implements CountdownTimer.TickListener {
    public final PkCountdownDialog dialog;

    public CountdownCallback(PkCountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A different prefix is shown below ten seconds. Seconds come from integer division, so
        // 9999 ms displays as 9 and 10500 ms as 10.
        if (millisUntilFinished < 10000) {
            // XOR-encoded prefix text
            byte[] prefix = {17, -26, 27, -26};
            byte[] key = {33, -42};
            // The key index j wraps to 0 once it reaches key.length, so with a two-byte key byte i
            // is XORed with key[i % 2].
            for (int i = 0, j = 0; i < prefix.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                prefix[i] ^= key[j];
            }
            dialog.subtitle.setText(new String(prefix, StandardCharsets.UTF_8) + millisUntilFinished / 1000 + "");
        } else {
            // XOR-encoded prefix text
            byte[] prefix = {39, -108, 45};
            byte[] key = {23, -92};
            for (int i = 0, j = 0; i < prefix.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                prefix[i] ^= key[j];
            }
            dialog.subtitle.setText(new String(prefix, StandardCharsets.UTF_8) + millisUntilFinished / 1000 + "");
        }
    }

    @Override
    public void onFinish() {
        if (dialog.listener != null) {
            Boolean checked = dialog.isAgreed();
            PkCountdownDialog.OnCountdownListener listener = dialog.listener;
            ActionHandler handler = ((net.pelrilix.TableNames)listener).actionHandler;
            handler.confirmed = false;
            handler.agreed = checked;
        }
        // The dialog is dismissed even when no listener is set.
        dialog.dismiss();
    }
}
