/*
 * Tick listener for a first countdown. On every tick it shows the remaining time and hands the
 * view a fresh one-second-interval timer for the remaining whole seconds, driven by
 * CountDownFinishListener. On finish it hides the text and tells the listener once the view's own
 * timer reports zero remaining.
 */
package ui.countdown;

import android.view.View;

import app.share.LivePrepareFragment;
import app.util.CountdownTimer;

public class CountDownController implements CountdownTimer.TickListener{
    public final CountDownView view;
    public CountDownController(CountDownView countDownView) {
        this.view=countDownView;
    }

    @Override
    public void onTick(long millis) {
        long seconds=millis/1000;
        String countDownString = CountDownView.formatCountDown(seconds);
        if (view.timeView !=null) {
            view.timeView.setText(countDownString);
        }

        // Whole seconds are converted back to milliseconds, so any fraction of a second is dropped
        // from the new timer's length.
        view.countDownTimer=new CountdownTimer(seconds*1000,1000);
        view.countDownTimer.listener=new CountDownFinishListener(view);
        view.countDownTimer.start();
    }

    @Override
    public void onFinish() {
        // Only when the view's current timer has nothing left (or there is no timer) is the
        // countdown treated as over.
        if(CountDownView.getRemaining(view) == 0 ) {
            if (view.timeView !=null) {
                view.timeView.setVisibility(View.GONE);
            }
            // The listener is cast to LivePrepareFragment, so any other OnCountDownListener would
            // throw here.
            if(view.listener !=null){
                ((LivePrepareFragment)view.listener).onFinish();
            }
        }
    }
}
