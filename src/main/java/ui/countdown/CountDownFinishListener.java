/*
 * Tick listener attached to the view's own timer: each tick writes the formatted remaining time,
 * and on finish it hides the text and calls the fragment's onFinish when the timer reports zero
 * left.
 */
package ui.countdown;

import android.view.View;

import app.share.LivePrepareFragment;
import app.util.CountdownTimer;

public class CountDownFinishListener implements CountdownTimer.TickListener {
    public final CountDownView view;

    public CountDownFinishListener(CountDownView view) {
        this.view=view;
    }

    @Override
    public void onTick(long millis) {
        String countDownString = CountDownView.formatCountDown(millis / 1000);
        if (view.timeView !=null) {
            view.timeView.setText(countDownString);
        }
    }

    @Override
    public void onFinish() {
        // The remaining time is read back from the view's timer, not from this callback, so a
        // missing timer also counts as zero.
        if(CountDownView.getRemaining(view) == 0 ) {
            if (view.timeView !=null) {
                view.timeView.setVisibility(View.GONE);
            }
            if(view.listener !=null){
                ((LivePrepareFragment)view.listener).onFinish();
            }
        }
    }
}
