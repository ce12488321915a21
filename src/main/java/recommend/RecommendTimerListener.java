package recommend;

import app.util.CountdownTimer;

import com.galvatix.video.chat.presenter.recommend.LiveRecommendPresenter;

/**
 * The countdown a recommend click starts: when it runs out, the recommend panel is dismissed again.
 */
public class RecommendTimerListener implements CountdownTimer.TickListener {
    public final LiveRecommendPresenter presenter;

    public RecommendTimerListener(LiveRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only the end of the countdown matters.
    }

    @Override
    public void onFinish() {
        presenter.countDownTimer = null;
        presenter.dismissRecommend();
    }
}
