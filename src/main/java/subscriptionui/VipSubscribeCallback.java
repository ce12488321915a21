/*
 * Handles the gear list result in the VIP loading chain, reaching the fragment through the
 * VipInfoLoadCallback that created it. It hides the loading indicator, then either closes the page
 * with the R.string.ggl toast on null, or passes the data to onGearChosen.
 */
package subscriptionui;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionUserVipFragment;
import com.plusme.live.R;

import anchor.subscription.SubscriptionGearData;
import app.util3.ToastUtils;

public class VipSubscribeCallback implements ValueCallback {

    public final VipInfoLoadCallback callbackHolder;

    public VipSubscribeCallback(VipInfoLoadCallback holder) {
        callbackHolder = holder;
    }

    @Override
    public void onReceiveValue(Object value) {
        SubscriptionGearData data = (SubscriptionGearData) value;
        // This is the step that ends the loading started before the VIP info request, because
        // VipInfoLoadCallback leaves the indicator shown on success.
        callbackHolder.fragment.hideLoading();
        if (data == null) {
            callbackHolder.fragment.closePage();
            ToastUtils.showToast(callbackHolder.fragment.getContext(), R.string.ggl, Toast.LENGTH_SHORT);
        } else {
            // Non-null gear data is handed over unchanged, together with the fragment reached
            // through the holder.
            AnchorSubscriptionUserVipFragment.applyGearData(callbackHolder.fragment, data);
        }
    }
}
