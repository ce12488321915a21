/*
 * Handles the gear result for the user VIP fragment. It always hides the loading indicator first.
 * A null result closes the page and shows the R.string.ggl toast, and any other result goes to the
 * fragment's static onGearChosen.
 */
package subscriptionui;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionUserVipFragment;
import com.plusme.live.R;

import anchor.subscription.SubscriptionGearData;
import app.util3.ToastUtils;

public class UserVipResultCallback implements ValueCallback {

    public final AnchorSubscriptionUserVipFragment fragment;

    public UserVipResultCallback(AnchorSubscriptionUserVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast throws ClassCastException for any non-null value that is not a
        // SubscriptionGearData.
        SubscriptionGearData data = (SubscriptionGearData) value;
        fragment.hideLoading();
        if (data == null) {
            fragment.closePage();
            // The toast takes its context after closePage, so it relies on getContext still
            // returning a usable context at that point.
            ToastUtils.showToast(fragment.getContext(), R.string.ggl, Toast.LENGTH_SHORT);
        } else {
            AnchorSubscriptionUserVipFragment.applyGearData(fragment, data);
        }
    }
}
