/*
 * Tick listener that copies the remaining time, in whole seconds, into the home view model's
 * countdown text as hours, minutes and seconds; finishing does nothing.
 */
package app.legion.countdown;

import com.beldetia.legion.viewmodel.LegionHomeFragmentViewModel;

import app.util.CountdownTimer;

public class LegionEndCountdown implements CountdownTimer.TickListener {
    public final LegionHomeFragmentViewModel viewModel;

    public LegionEndCountdown(LegionHomeFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        viewModel.countdownText.set(CountdownTimer.formatHms(millisUntilFinished / 1000L));
    }

    @Override
    public void onFinish() {

    }
}
