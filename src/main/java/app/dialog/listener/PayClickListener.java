/*
 * Handles a tap on the VIP level fragment's pay button. When the fragment has a presenter, it
 * submits an order through the presenter's payment manager. The order takes 0 as its first
 * argument, the current payment platform, a string built from a byte buffer, and a
 * ProductQueryCallback bound to the same manager. The click is reported to analytics whether or
 * not an order was sent.
 */
package app.dialog.listener;

import android.view.View;

import app.live.chat.VipLevelFragment;
import app.payment.PaymentManager;
import app.payment.PaymentUtils;
import app.payment.ProductQueryCallback;

import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class PayClickListener implements View.OnClickListener {
    public final VipLevelFragment fragment;

    public PayClickListener(VipLevelFragment vipLevelFragment) {
        this.fragment = vipLevelFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (fragment.presenter != null) {
            PaymentManager paymentManager = fragment.presenter.payRequest;
            LMPaymentPlatformType platformType = PaymentUtils.getPlatformType();
            // The third order argument comes from XORing a byte buffer with a two-byte repeating
            // key and reading the result as UTF-8.
            byte[] data = {};
            byte[] key = {26, 54};
            for (int i = 0, k = 0; i < 6; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            paymentManager.submitOrder(0,
                    platformType,
                    new String(data, StandardCharsets.UTF_8),
                    new ProductQueryCallback(paymentManager));
        }
        // This runs after the branch, so taps with no presenter are still tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
