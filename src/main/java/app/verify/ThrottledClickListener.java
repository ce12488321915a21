/*
 * Opens the share dialog when mode 2's photo on VerifyPhotoActivity is clicked, throttled through
 * the activity's lastTimestamp. Clicks judged too fast, or made once a local photo path is set,
 * return early. Every exit path reports the click to SensorsDataAutoTrackHelper.
 */
package app.verify;

import android.text.TextUtils;
import android.view.View;

import app.dialog20.DialogHelper;
import app.media2.ResultCallback;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ThrottledClickListener implements View.OnClickListener {

    public final VerifyPhotoActivity owner;

    public ThrottledClickListener(VerifyPhotoActivity activity) {
        this.owner = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long now = this.owner.lastTimestamp;
        // ignore rapid repeated clicks
        if (CommonsSDK.isFastClick(now)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // now -> lastTimestamp
        this.owner.lastTimestamp = System.currentTimeMillis();
        // open the dialog only while no photo path is set
        if (!TextUtils.isEmpty(this.owner.localPhotoPath)) {
            // The time is stored before the photo check, so even a click that stops here starts a
            // new throttle window. Once localPhotoPath holds a path, the dialog no longer opens.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The dialog gets the activity's authHelper and a callback that ignores every result, so
        // nothing chosen in it changes this listener's state.
        DialogHelper.showShareDialog(this.owner, this.owner.authHelper, new ResultCallback() {
            @Override
            public void onResult(int type, Object value) {
            }
        }, null).show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
