package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.session.UserManager;
import app.ui8.HelpActivity;
import app.ui8.MuteToggleListener;
import app.ui8.ShareToggleListener;

public class RefreshClickListener implements View.OnClickListener {

    public final HelpActivity page;

    public RefreshClickListener(HelpActivity helpActivity) {
        this.page = helpActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        page.showLoading();
        if (page.isReady) {
            RequestHelper.sendSimpleTypedRequest(UserManager.instance.getToken(), 10, UserManager.instance.getToken(), new MuteToggleListener(page));

        } else {
            RequestHelper.sendScheduleRequest(UserManager.instance.getToken(), 10, null, 0, 0, new ShareToggleListener(page));

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
