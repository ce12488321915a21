package app.listeners4;

import android.view.View;

import app.verify.VerifyListActivity;
import app.verify.VerifyPhotoActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** The title bar's second action: opens the talent application page. */
public class SecondActionClickListener implements View.OnClickListener {

    public final VerifyListActivity activity;

    public SecondActionClickListener(VerifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        VerifyPhotoActivity.start(activity, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
