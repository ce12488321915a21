/*
 * Dialog button handler that clears the application data for the package name from MediaUtils and
 * then finishes the activity. It logs the button press last.
 */
package app.dialog20;

import android.app.Activity;
import android.content.DialogInterface;

import app.core3.AppManager;
import app.media2.MediaUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LogoutConfirmClickListener implements DialogInterface.OnClickListener {

  public final Activity activity;

  public LogoutConfirmClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialog, int which) {
    // Data is cleared before finish, so the activity closes only after the reset call returns. The
    // which argument is used only for tracking.
    CommonsSDK.clearAppData(AppManager.application,
        MediaUtils.getPackageName2());
    activity.finish();
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
  }
}
