/*
 * Countdown tick listener that rewrites the legion view model's countdown text on each tick. The
 * text is a formatted resource string with three arguments: a string built from bytes, the legion
 * id, and the remaining time as hours, minutes and seconds. Finishing does nothing.
 */
package app.legion.countdown;

import com.beldetia.legion.viewmodel.LegionCreateOrModifyViewModel;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CountdownTimer;

public class LegionCreateCountdown implements CountdownTimer.TickListener {
    public final LegionCreateOrModifyViewModel viewModel;
    public final long legionId;

    public LegionCreateCountdown(LegionCreateOrModifyViewModel viewModel, long legionId) {
        this.viewModel = viewModel;
        this.legionId = legionId;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The first format argument is built by XOR-ing each byte with a repeating key, where j
        // wraps back to 0 once it passes the key's length.
        byte[] firstArgBytes = {-79};
        byte[] firstArgKey = {-127, -8};
        for (int i = 0, j = 0; i < firstArgBytes.length; i++, j++) {
            if (j >= firstArgKey.length) {
                j = 0;
            }
            firstArgBytes[i] ^= firstArgKey[j];
        }
        String firstArg = new String(firstArgBytes, StandardCharsets.UTF_8);
        // Remaining millis are floored to whole seconds before formatting, so 5999 ms is shown as
        // 5 seconds.
        viewModel.countdownText.set(ResourceProvider.getInstance().getFormattedString(
                R.string.efq, firstArg, TextBuilder.appendLongAndString(new StringBuilder(), legionId, ""), CountdownTimer.formatHms(millisUntilFinished / 1000L)));
    }

    /**
     * Left empty, so the text from the last tick stays on screen.
     */
    @Override
    public void onFinish() {

    }
}
