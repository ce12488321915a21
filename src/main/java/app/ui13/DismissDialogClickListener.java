/*
 * Closes the activity's security helper when a dialog button is pressed and clears the reference
 * so the helper counts as gone. The click is then recorded for analytics.
 */
package app.ui13;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {

  public final DialogHolder holder;

  public DismissDialogClickListener(DialogHolder dialogHolder) {
    this.holder = dialogHolder;
  }

  @Override // android.content.DialogInterface.OnClickListener
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialogInterface, int i) {
    this.holder.owner.alertDialog.dismiss();
    this.holder.owner.alertDialog = null;
    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
  }
}
