/*
 * Counts a timer down into a guide dialog. Each tick rewrites the dialog's tip text with the whole
 * seconds left, formatted into a string resource, and the finish callback dismisses the dialog.
 */
package app.aimode.ui;

import com.live.lmaimode.dialog.AIChatGuideDialog;
import com.plusme.live.R;

import app.res.ResourceProvider;
import app.util.CountdownTimer;

public class AIChatGuideListener implements CountdownTimer.TickListener {
    public final AIChatGuideDialog dialog;
    public AIChatGuideListener(AIChatGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 4999 ms shows as 4 and the last partial second
        // shows as 0.
        long js = (millisUntilFinished / 1000);
        String timer = "" + js;
        dialog.tipText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.eqm, timer));
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
