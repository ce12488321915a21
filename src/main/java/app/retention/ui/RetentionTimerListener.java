/*
 * Countdown listener for LiveRetentionPresenter. It ignores ticks and, when the countdown
 * finishes, only marks a retention as pending on the presenter; acting on that flag is left to the
 * presenter.
 */
package app.retention.ui;

import app.util.CountdownTimer;

import com.galvatix.video.chat.presenter.retention.LiveRetentionPresenter;

/**
 * Timer 监听器
 */
public class RetentionTimerListener implements CountdownTimer.TickListener {
    public final LiveRetentionPresenter presenter;

    public RetentionTimerListener(LiveRetentionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        LiveRetentionPresenter presenter = this.presenter;
        presenter.pendingRetention = true;
    }
}
