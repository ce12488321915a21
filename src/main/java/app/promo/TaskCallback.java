/*
 * Receives payment progress for the recharge presenter. onStart and onComplete switch the
 * presenter's check indicator on and off through its PaymentCallback. onResult runs only while the
 * activity is alive. It rebinds the VIP fragment with PaymentManager's current result and, on
 * success, passes the pending order on. It then queries orders for the current product list
 * through a TitleAdapter.
 */
package app.promo;

import com.plusme.live.R;

import java.util.Objects;

import app.live.chat.VipLevelFragment;

import app.navigation.SessionManager;

import app.payment.PaymentCallback;
import app.payment.PaymentUtils;

import app.payment4.PaymentManager;

import app.res.ResourceProvider;

import app.bootstrap.modules.ActivityNavigator;

public class TaskCallback implements PaymentManager.PaymentCallback {
    public final RechargePresenter presenter;

    public TaskCallback(RechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean success, ResponseData pendingOrder) {
        if (!presenter.isActivityAlive()) {
            return;
        }

        if (presenter.callback != null) {
            ResponseData snapshot = PaymentManager.SingletonHolder.instance.currentResult();
            // Assumes the presenter's callback is a VipLevelFragment, the same cast that
            // BannerListener makes.
            VipLevelFragment vipFragment = (VipLevelFragment) presenter.callback;
            vipFragment.bindData(snapshot, false);
        }
        if (success) {
            // The tracker from the session manager is cast to ActivityNavigator before it is given
            // the order.
            ActivityNavigator tracker = (ActivityNavigator) SessionManager.getInstance().tracker;
            tracker.initServices(pendingOrder);
        }
        Objects.requireNonNull(presenter);

        ResponseData data = PaymentManager.SingletonHolder.instance.currentResult();
        // Skips the query when there is no current result. The adapter holds that result object
        // and reads its items later, not a copy of them.
        if (data != null && data.items != null) {
            presenter.payRequest.queryOrders(new TitleAdapter(presenter, data),
                    0, PaymentUtils.getPlatformType());
        }
    }

    @Override
    public void onComplete() {
        // A missing presenter listener makes both this method and onStart do nothing.
        PaymentCallback paymentCallback = this.presenter.listener;
        if (paymentCallback == null) {
            return;
        }
        // false with an empty message closes the check indicator.
        paymentCallback.onCheckResult(false, "");
    }

    @Override
    public void onStart() {
        PaymentCallback paymentCallback = this.presenter.listener;
        if (paymentCallback == null) {
            return;
        }
        // true with a message from the string resources opens the check indicator.
        paymentCallback.onCheckResult(true,
                ResourceProvider.getInstance().getString(R.string.fkz));
    }
}
