package com.beldetia.anchor.subscription.fragment;

import app.anchor.model.AnchorSubscription;
import app.config9.AccountManager2;
import app.live.chat.RechargeActivity;
import app.util3.ToastUtils;

import anchor.subscription.ItemSummary;
import anchor.subscription.RefreshEvent;
import anchor.subscription.nav.SubscriptionNavigator;

import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;
import com.plusme.live.R;

import events.EventDispatcher;

/**
 * The pay page's purchase: loading while it runs; on success the subscription is announced and the
 * page closes, else a short recharge or failure hint.
 */
public class PayResultCallback implements IAnchorSubPayBilling.PayResultCallback {
    public final AnchorSubscriptionPayFragment fragment;
    public final AnchorSubGearInfo gearInfo;

    public PayResultCallback(AnchorSubscriptionPayFragment fragment, AnchorSubGearInfo gearInfo) {
        this.fragment = fragment;
        this.gearInfo = gearInfo;
    }

    @Override
    public void onBegin() {
        if (fragment.isActivityAlive()) {
            fragment.showLoading();
        }
    }

    @Override
    public void onEnd() {
        if (fragment.isActivityAlive()) {
            fragment.hideLoading();
        }
    }

    @Override
    public void onResult(int code, int innerResult, ItemSummary summary) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        if (code != 1 || summary == null) {
            if (innerResult == 6) {
                RechargeActivity.start(fragment.getActivity(), -1, -1, -1, null);
            } else {
                ToastUtils.showToast(fragment.getContext(), R.string.ggl, 0);
            }
            return;
        }
        EventDispatcher.getDefault().post(new RefreshEvent(fragment.anchorId, gearInfo, summary.sourceType, summary.sourceId));
        EventDispatcher.getDefault().post(new AnchorSubscription(fragment.anchorId, AnchorSubscribeStatus.SUBSCRIBED));
        if (gearInfo.paymentInfo != null) {
            AccountManager2.getInstance().updateValue(gearInfo.paymentInfo.level);
        }
        ((SubscriptionNavigator) fragment.subscriptionInterface).host.closePage();
    }
}
