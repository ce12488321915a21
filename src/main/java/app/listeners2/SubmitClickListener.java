package app.listeners2;

import android.view.View;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.request3.FlagRequest;
import app.ui8.AccountInfoActivity;
import app.ui8.SwitchStateListener;

public class SubmitClickListener implements View.OnClickListener {

    public final AccountInfoActivity page;

    public SubmitClickListener(AccountInfoActivity accountInfoActivity) {
        this.page = accountInfoActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        if (!page.isBusy) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        page.showLoading();
        FlagRequest flagRequest = new FlagRequest(!page.isLoaded, new SwitchStateListener(page));
        HttpManager.getInstance().execute(flagRequest);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
