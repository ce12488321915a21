/*
 * First step of the VIP page loading chain. On a null result it hides loading, closes the page and
 * shows the R.string.ggl toast. Otherwise it binds the VIP info to the fragment and starts a
 * GearListTask on HttpManager, whose result reaches a VipSubscribeCallback through a
 * VipPayCallback.
 */
package subscriptionui;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionUserVipFragment;
import com.beldetia.anchor.subscription.fragment.VipPayCallback;
import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import app.request15.GearListTask;
import app.util3.ToastUtils;

public class VipInfoLoadCallback implements ValueCallback {

    public final AnchorSubscriptionUserVipFragment fragment;

    public VipInfoLoadCallback(AnchorSubscriptionUserVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast throws ClassCastException for any non-null value that is not an
        // AnchorSubVipInfo.
        AnchorSubVipInfo vipInfo = (AnchorSubVipInfo) value;
        if (vipInfo == null) {
            fragment.hideLoading();
            fragment.closePage();
            ToastUtils.showToast(fragment.getContext(), R.string.ggl, Toast.LENGTH_SHORT);
        } else {
            // The info is bound before the gear request starts, so the fragment already holds it
            // by the time the gear result arrives.
            fragment.bindVipInfo(vipInfo);
            // Passing this lets the next callback reach the same fragment; the loading indicator
            // stays up until that callback hides it.
            VipSubscribeCallback callback = new VipSubscribeCallback(this);
            GearListTask task = new GearListTask(true, new VipPayCallback(fragment, callback));
            HttpManager.getInstance().execute(task);
        }
    }
}
