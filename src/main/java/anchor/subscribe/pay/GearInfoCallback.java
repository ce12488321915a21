/*
 * Chooses a payment option for the first subscription gear and hands that gear to a consumer. It
 * reads the gears from the SubscriptionGearData holder, not from the received value. It stops
 * silently if the pay view model is destroyed or there is no gear or payment map. The chosen
 * option is stored in the gear's paymentInfo before the consumer is called.
 */
package anchor.subscribe.pay;

import android.webkit.ValueCallback;

import androidx.core.util.Consumer;

import anchor.subscription.SubscriptionGearData;
import app.session.UserManager;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;

import java.util.List;
import java.util.Map;

public final class GearInfoCallback implements ValueCallback {
    public final PayEventListener helper;
    public final SubscriptionGearData gearInfoHolder;
    public final Consumer callback;

    @Override
    public final void onReceiveValue(Object o) {
        if (this.helper.model.destroyed) {
            return;
        }
        List<AnchorSubGearInfo> gears = this.gearInfoHolder.gears;
        AnchorSubGearInfo gearInfo;
        Map<Integer, AnchorSubPaymentInfo> payments;
        if (gears != null && !gears.isEmpty()) {
            gearInfo = gears.get(0);
            payments = gearInfo.payments;
        } else {
            gearInfo = null;
            payments = null;
        }
        // In this case the consumer is not called at all, unlike the case below, where it receives
        // null because neither option exists.
        if (gearInfo == null || payments == null) {
            return;
        }
        int userLevel = UserManager.instance.getCurrentUser().levelValue;
        // Use payment option 3 when the user qualifies for it, otherwise fall back to option 12
        AnchorSubPaymentInfo preferred = payments.get(3);
        // Example: a user at level 5, with option 3 requiring level 8, skips it and gets option 12
        // if that is present.
        if (preferred != null && userLevel >= preferred.level) {
            gearInfo.paymentInfo = preferred;
            this.callback.accept(gearInfo);
            return;
        }
        AnchorSubPaymentInfo fallback = payments.get(12);
        if (fallback != null) {
            gearInfo.paymentInfo = fallback;
            this.callback.accept(gearInfo);
        } else {
            this.callback.accept(null);
        }
    }

    public GearInfoCallback(final PayEventListener helper, final SubscriptionGearData gearInfoHolder, final Consumer callback) {
        this.helper = helper;
        this.gearInfoHolder = gearInfoHolder;
        this.callback = callback;
    }
}
