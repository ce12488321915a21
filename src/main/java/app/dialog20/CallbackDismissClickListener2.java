/*
 * Click handler that reports action 1 with the result code stored at construction to a callback.
 * It then closes the dialog and records the click with the analytics auto-track helper.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media2.ResultCallback;

public class CallbackDismissClickListener2 implements View.OnClickListener {

  public final ResultCallback callback;
  public final int resultCode;
  public final Dialog dialog;

  public CallbackDismissClickListener2(ResultCallback callback, int code, Dialog dialog) {
    this.callback = callback;
    this.resultCode = code;
    this.dialog = dialog;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // The callback runs before dismiss, so it is invoked while the dialog is still showing. The
    // callback must be non-null, because it is dereferenced without a check.
    this.callback.onResult(1, resultCode);
    dialog.dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
