package app.promo;

import app.payment4.PaymentManager;

/** Reloads the recharge gears of a presenter; its loading flag is cleared when the query completes. */
public final class GearLoadTask implements Runnable {
    public final RechargePresenter presenter;

    public GearLoadTask(RechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final TaskCallback callback = new TaskCallback(presenter);
        PaymentManager.SingletonHolder.instance.queryProducts(false, new PaymentManager.PaymentCallback() {
            @Override
            public void onResult(boolean success, ResponseData result) {
                callback.onResult(success, result);
            }

            @Override
            public void onComplete() {
                presenter.loading = false;
                callback.onComplete();
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
    }
}
