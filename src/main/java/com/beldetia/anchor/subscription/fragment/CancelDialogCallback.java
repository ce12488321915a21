/*
 * When the subscription cancel dialog reports a cancel, shows a toast, puts the VIP fragment into
 * its loading state and requests the anchor's VIP info again over HTTP. The reply reaches an inner
 * ValueCallback through VipInfoCallback, which hides loading and either binds the returned info or
 * shows the no-VIP view.
 */
package com.beldetia.anchor.subscription.fragment;

import android.webkit.ValueCallback;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionCancelDialog;
import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import app.request15.VipInfoRequest;
import app.util3.ToastUtils;

public class CancelDialogCallback implements AnchorSubscriptionCancelDialog.OnCancelListener {
    public final AnchorSubscriptionUserVipFragment fragment;

    public CancelDialogCallback(AnchorSubscriptionUserVipFragment fragment) {
        this.fragment = fragment;
    } //end method

    @Override
    public void onCancel() {
        ToastUtils.showToast(fragment.getContext(), R.string.vl, 0);
        // Loading is shown before the request goes out and is hidden in the reply callback on both
        // the data and the null path.
        fragment.showLoading();

        VipInfoCallback dataCallback = null;
        ValueCallback callback = new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                AnchorSubVipInfo data = (AnchorSubVipInfo) value;
                fragment.hideLoading();
                // A null value leads to the empty view rather than binding.
                if (data != null) {
                    fragment.bindVipInfo(data);
                } else {
                    fragment.showNoVipInfo();
                } //end if

                return;
            }
        };

        dataCallback = new VipInfoCallback(fragment, callback);

        VipInfoRequest request = new VipInfoRequest(fragment.anchorId, dataCallback);
        HttpManager.getInstance().execute(request);
    }
}
