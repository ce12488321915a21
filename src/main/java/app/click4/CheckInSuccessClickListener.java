/*
 * Handles a tap on the check-in success entry. It reports event 1521, opens a web page for the app
 * tag with an empty subtitle and the flag true, and passes the account manager singleton with 0 to
 * ParamEncoder.process. Last, it posts CheckInStatus.SUCCESS on the default EventBus so that
 * subscribers learn the check-in finished.
 */
package app.click4;

import android.content.Context;
import android.view.View;

import app.async.pool.ParamEncoder;
import app.common.CommonHelper;
import app.config9.AccountManager2;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;
import de.greenrobot.event.EventBus;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.beldetia.user.personal.fragment.MyAttributeBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class CheckInSuccessClickListener implements View.OnClickListener {
    public CheckInSuccessClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.reportEvent(1521, "");
        Context context = host.context;
        String key = MyAttributeBaseFragment.key;
        WebViewActivity.startWithSubtitleAndFlag(context, CommonHelper.getAppTag(), "", true);
        // getInstance() runs and is null-checked first, so the static instance field is read only
        // after that call has returned a non-null value.
        Objects.requireNonNull(AccountManager2.getInstance());
        ParamEncoder.process(
                AccountManager2.instance, 0);
        // The success status is posted only after the page launch and the encoding step.
        EventBus.getDefault().post(CheckInUtil.CheckInStatus.SUCCESS);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
