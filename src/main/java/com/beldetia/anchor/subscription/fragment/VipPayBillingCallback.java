/*
 * Reacts to the progress and result of a subscription purchase made from the VIP fragment for one
 * gear. The begin and end hooks toggle the fragment's loading view, and each hook returns early
 * once the fragment's activity is no longer alive. A failed purchase either opens recharge or
 * shows an error toast. A success posts refresh and subscribed events and updates the stored
 * level, then either closes the page or collapses the bottom sheet and reloads the anchor's VIP
 * info.
 */
package com.beldetia.anchor.subscription.fragment;

import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import app.config9.AccountManager2;
import app.anchor.model.AnchorSubscription;
import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;
import com.beldetia.common.http.HttpManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import events.EventDispatcher;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import anchor.subscription.nav.SubscriptionNavigator;
import app.live.chat.RechargeActivity;
import app.request15.VipInfoRequest;
import anchor.subscription.ItemSummary;
import anchor.subscription.RefreshEvent;
import app.util3.ToastUtils;

public class VipPayBillingCallback implements IAnchorSubPayBilling.PayResultCallback {
    public final AnchorSubscriptionUserVipFragment fragment;
    /**
     * The gear being bought, carried into the refresh event and used for the level update.
     */
    public final AnchorSubGearInfo gearInfo;

    public VipPayBillingCallback(AnchorSubscriptionUserVipFragment fragment, AnchorSubGearInfo gearInfo) {
        this.fragment = fragment;
        this.gearInfo = gearInfo;
    } //end method

    @Override
    public void onBegin() {
        if (!fragment.isActivityAlive()) {
            return;
        }

        fragment.hideLoading();

    } //end method

    @Override
    public void onEnd() {
        if (!fragment.isActivityAlive()) {
            return;
        }

        fragment.showLoading();

    } //end method

    @Override
    public void onResult(int code, int innerResult, ItemSummary flexible) {
        if (!fragment.isActivityAlive()) {
            return;
        }


        // A code other than 1 and a missing summary both count as failure. An innerResult of 6
        // opens recharge; any other value shows the generic error toast.
        if (code != 1 || flexible == null) {
            if (innerResult == 6) {
                ActivityHelper activ = SessionManager.getInstance().session;
                FragmentActivity activity = fragment.getActivity();
                // Throws a NullPointerException when the session manager holds no session, so
                // recharge is not started without one.
                Objects.requireNonNull(activ);
                RechargeActivity.start(activity, -1, -1, -1, null);
            } else {
                ToastUtils.showToast(fragment.getContext(), R.string.ggl, 0);
            } //end if

            return;
        } //end if

        // Both events are posted before the close-or-reload branch, so listeners hear of the
        // subscription on either path.
        EventDispatcher.getDefault().post(new RefreshEvent(fragment.anchorId, gearInfo, flexible.sourceType, flexible.sourceId));
        EventDispatcher.getDefault().post(new AnchorSubscription(fragment.anchorId, AnchorSubscribeStatus.SUBSCRIBED));

        // The level is updated only when the gear carries payment info.
        if (gearInfo.paymentInfo != null) {
            AccountManager2.getInstance().updateValue(gearInfo.paymentInfo.level);
        } //end if

        String source = fragment.sourcePage;
        // decode obfuscated string
        byte[] bytes = {};
        byte[] key = {93, 31};
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with the two-byte key in turn: positions 0, 2, 4 and 6 use key[0],
        // and positions 1, 3, 5 and 7 use key[1], over eight positions.
        while (index < 8) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            } //end if
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String target = new String(bytes, StandardCharsets.UTF_8);
        // When the source page matches the decoded string, the hosting page is closed and no VIP
        // info reload follows.
        if (target.equals(source)) {
            ((SubscriptionNavigator) fragment.subscriptionInterface).host.closePage();
            return;
        } //end if

        // Otherwise the sheet is collapsed and the VIP info is fetched again, with loading shown
        // until the reply arrives.
        BottomSheetBehavior.from(fragment.bottomSheetLayout).setState(BottomSheetBehavior.STATE_COLLAPSED);

        fragment.showLoading();

        ValueCallback callback = new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                AnchorSubVipInfo data = (AnchorSubVipInfo) value;
                fragment.hideLoading();
                // Same handling as after a cancel: a null reply shows the no-VIP view.
                if (data != null) {
                    fragment.bindVipInfo(data);
                } else {
                    fragment.showNoVipInfo();
                }

                return;
            }
        };

        VipInfoRequest request = new VipInfoRequest(fragment.anchorId, new VipInfoCallback(fragment, callback));
        HttpManager.getInstance().execute(request);

    }

}
