/*
 * Tick listener that writes a formatted tip string into the home view model's tip text, with the
 * remaining time given as hours, minutes and seconds in whole seconds; finishing leaves the last
 * text shown.
 */
package app.legion.countdown;

import com.beldetia.legion.viewmodel.LegionHomeFragmentViewModel;
import com.plusme.live.R;

import app.res.ResourceProvider;
import app.util.CountdownTimer;

public class LegionHomeCountdown implements CountdownTimer.TickListener {
    public final LegionHomeFragmentViewModel viewModel;

    public LegionHomeCountdown(LegionHomeFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        viewModel.tipText.set(ResourceProvider.getInstance().getFormattedString(R.string.edi, CountdownTimer.formatHms(millisUntilFinished / 1000L)));
    }

    @Override
    public void onFinish() {

    }
}
