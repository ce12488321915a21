/*
 * Click handler that opens page 1 through the app service when its context is an activity that
 * SafeDialog considers alive. In every case it then dismisses the dialog and records the click.
 */
package app.dialog20;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.dialog9.SafeDialog;

public class ContextDismissClickListener implements View.OnClickListener {

  public final Context context;
  public final Dialog dialog;

  public ContextDismissClickListener(Context context, Dialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // The instanceof test also rejects a null context. A non-activity context, or an activity that
    // isActivityAlive rejects, skips only the navigation, and the dialog is still dismissed.
    if (context instanceof Activity && SafeDialog.isActivityAlive((Activity) context)) {
      AppManager.service.openPage(context, 1);
    }
    dialog.dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
