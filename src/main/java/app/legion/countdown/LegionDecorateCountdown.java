/*
 * Tick listener for a decoration countdown that updates three things on each tick: the displayed
 * duration, the model's remaining whole seconds, and a result callback that receives the raw
 * millis. On finish, the countdown text is replaced with a configured string.
 */
package app.legion.countdown;

import com.beldetia.legion.viewmodel.LegionDecorateViewModel;
import com.beldetia.legionmodel.LegionDecorateModel;
import com.plusme.live.R;

import app.chat.util.ChatUtils;
import app.legion.ui.LegionInfoDialog;
import app.util.CountdownTimer;
import app.chat.listener2.ViewUtils;

public class LegionDecorateCountdown implements CountdownTimer.TickListener {
    public final LegionDecorateViewModel viewModel;
    public final LegionDecorateModel decorateModel;
    public final LegionInfoDialog.ResultCallback callback;

    public LegionDecorateCountdown(LegionDecorateViewModel viewModel, LegionDecorateModel model,
            LegionInfoDialog.ResultCallback callback) {
        this.viewModel = viewModel;
        this.decorateModel = model;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // Shows a configured string at the end instead of a zero duration.
        ViewUtils.setFieldFromConfig(R.string.adr, viewModel.countdownText);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        viewModel.countdownText.set(ChatUtils.formatDuration(millisUntilFinished / 1000L));
        // Integer division truncates before the int cast, so 61500 ms gives 61.
        decorateModel.remainSeconds = (int) (millisUntilFinished / 1000L);
        // The callback gets null as its first argument and the millis before rounding.
        callback.onResult(null, millisUntilFinished);
    }
}
