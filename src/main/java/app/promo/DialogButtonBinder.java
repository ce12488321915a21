/*
 * Wires the two buttons of a purchase dialog for one product: the first starts buying it through
 * the presenter, the second only closes the dialog, and each reports its own stats event before
 * dismissing.
 */
package app.promo;

import android.view.View;

import app.payment.ProductInfo;
import app.util.StatsReporter;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Dialog2 calls bindView with the inflated layout; both listeners capture that dialog so either
 * button can close it.
 */
public class DialogButtonBinder implements Dialog2.ViewBinder {
    public final ProductInfo item;
    public final RechargePresenter presenter;

    public DialogButtonBinder(RechargePresenter presenter, ProductInfo item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void bindView(final Dialog2 dialog, View view) {
        view.findViewById(R.id.kxu).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Purchase is requested before dismissing; startPurchase ignores the click if the
                // activity is no longer alive.
                presenter.startPurchase(item);
                StatsReporter.report(7011, "");
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The second button reports 7012 and closes without buying.
        view.findViewById(R.id.kef).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                StatsReporter.report(7012, "");
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
