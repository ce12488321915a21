package app.dialog.listener;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.chat.VipLevelFragment;
import app.promo.RechargePresenter;
import app.ui8.WebViewActivity;

/** The recharge promotion card on the user's own page: opens the promotion's page. */
public final class PromoClickListener implements View.OnClickListener {
    public final VipLevelFragment fragment;

    public PromoClickListener(VipLevelFragment fragment) {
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
