/*
 * Click handler that does only one thing: it closes the dialog it was built with, then passes the
 * click view to the analytics auto-track helper.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissClickListenerA implements View.OnClickListener {

  public final Dialog dialog;

  public DialogDismissClickListenerA(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    dialog.dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
