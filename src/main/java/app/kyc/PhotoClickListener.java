package app.kyc;

import android.text.TextUtils;
import android.view.View;

import app.publish.DynamicPublishActivity;
import app.verify.VerifyPhotoActivity;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The talent application's video: a click opens the short video recorder while no video has been
 * uploaded; the recorded video comes back to the page as a VidInfo event.
 */
public class PhotoClickListener implements View.OnClickListener {

    public final VerifyPhotoActivity owner;

    public PhotoClickListener(VerifyPhotoActivity activity) {
        this.owner = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (CommonsSDK.isFastClick(owner.lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        owner.lastTimestamp = System.currentTimeMillis();
        if (TextUtils.isEmpty(owner.picUrl)) {
            DynamicPublishActivity.start(owner, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
