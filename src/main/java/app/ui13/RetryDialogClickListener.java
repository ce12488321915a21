/*
 * On a dialog button, closes the activity's security helper, shows loading and resends the status
 * query, whose result GroupActionCallback handles. The click is then recorded for analytics.
 */
package app.ui13;

import android.content.DialogInterface;

import app.request13.QueryStatusRequest;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RetryDialogClickListener implements DialogInterface.OnClickListener {

  public final DialogHolder holder;

  public RetryDialogClickListener(DialogHolder dialogHolder) {
    this.holder = dialogHolder;
  }

  @Override // android.content.DialogInterface.OnClickListener
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialogInterface, int i) {
    this.holder.owner.alertDialog.dismiss();
    FamilyListActivity familyListActivity = this.holder.owner;
    // Clearing the reference marks that no helper is currently shown.
    familyListActivity.alertDialog = null;
    // This loading indicator is dismissed in GroupActionCallback's runnable.
    familyListActivity.showLoading();
    GroupActionCallback callback = new GroupActionCallback(familyListActivity);
    QueryStatusRequest request = new QueryStatusRequest(callback);
    HttpManager.getInstance().execute(request);
    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
  }
}
