/*
 * Countdown timer whose only effect is to call onCountDownFinish(true) on its TelneVelDayPresenter
 * once the countdown ends.
 */
package app.telnevel.timers;

import com.galvatix.video.chat.presenter.telnevel.TelneVelDayPresenter;

import app.util.CountDownTimer2;

public class TelneVelCountdown extends CountDownTimer2 {
    public final TelneVelDayPresenter presenter;

    public TelneVelCountdown(TelneVelDayPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onFinish2() {
        presenter.onCountDownFinish(true);
    }

    /**
     * Ticks do nothing; only the finish reaches the presenter.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
