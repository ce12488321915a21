package offers;

import app.util.CountdownTimer;

import com.galvatix.video.chat.presenter.rechargeoffers.RechargeOffersPresenter;

/**
 * Passes the offer's countdown to the presenter each second, in whole seconds left; at the end
 * the offer runs out.
 */
public class OfferCountdownListener implements CountdownTimer.TickListener {
    public final RechargeOffersPresenter presenter;

    public OfferCountdownListener(RechargeOffersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        presenter.updateCountdown(millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        presenter.updateCountdown(0);
    }
}
