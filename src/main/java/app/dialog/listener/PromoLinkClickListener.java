package app.dialog.listener;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.chat.VipLevelFragment;
import app.promo.RechargePresenter;
import app.ui8.WebViewActivity;

/** The underlined promotion link under the recharge list: opens the promotion's page. */
public final class PromoLinkClickListener implements View.OnClickListener {
    public final VipLevelFragment fragment;

    public PromoLinkClickListener(VipLevelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = fragment.hostContext != null ? fragment.hostContext : v.getContext();
        WebViewActivity.startWithFlag(context, RechargePresenter.getEntryUrl(), false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
