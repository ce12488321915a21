/*
 * Shows a non-cancelable alert on the record fragment and keeps it in owner.securityDialog. The
 * positive button and a Back press take the same path: dismiss the stored dialog if present, null
 * the field, and send message 3 to the fragment's handler when one exists. A dismiss listener also
 * nulls the field, so the field is non-null only while the dialog is up.
 */
package app.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog9.SafeDialog;

public class ShowSecurityDialogTask
  implements Runnable
{
  public final RecordFragment owner;
  
  public ShowSecurityDialogTask(RecordFragment paramRecordFragment)
  {
    this.owner = paramRecordFragment;
  }
  
  @Override
  public void run()
  {
    BaseFra localBaseFra = this.owner;
    Activity localActivity = localBaseFra.attachedActivity;
    // Nothing is shown when the fragment has no attached activity or that activity is finishing,
    // since a dialog needs a live window.
    if ((localActivity == null) || (localActivity.isFinishing())) {
      return;
    }
    CustomAlertDialog.Builder localBuilder = new CustomAlertDialog.Builder(this.owner.attachedActivity);
    localBuilder.setMessage(R.string.ayw);
    localBuilder.setPositiveButton(R.string.gte, new DialogInterface.OnClickListener()
    {
      @Override
      @SensorsDataInstrumented
      public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        SafeDialog localSafeDialog = ShowSecurityDialogTask.this.owner.securityDialog;
        // The null check covers the case where the dismiss listener has already cleared the field.
        if (localSafeDialog != null)
        {
          localSafeDialog.dismiss();
          ShowSecurityDialogTask.this.owner.securityDialog = null;
        }
        Handler localHandler = ShowSecurityDialogTask.this.owner.getHandler();
        if (localHandler != null) {
          localHandler.sendEmptyMessage(3);
        }
        SensorsDataAutoTrackHelper.trackDialog(paramAnonymousDialogInterface, paramAnonymousInt);
      }
    });
    // setCancelable(false) stops outside touches and Back from cancelling the dialog, so Back is
    // handled only by the key listener below.
    localBuilder.setCancelable(false);
    this.owner.securityDialog = localBuilder.create();
    this.owner.securityDialog.show();
    // The dismiss listener is attached after show() and nulls the same field that the button and
    // Back handlers null.
    CustomAlertDialog localCustomAlertDialog = this.owner.securityDialog;
    localCustomAlertDialog.dismissListener = new DialogInterface.OnDismissListener()
    {
      @Override
      public void onDismiss(DialogInterface paramAnonymousDialogInterface)
      {
        ShowSecurityDialogTask.this.owner.securityDialog = null;
      }
    };
    localCustomAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      @Override
      public boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
      {
        // Back key pressed once
        if ((paramAnonymousInt == 4) && (paramAnonymousKeyEvent.getRepeatCount() == 0))
        {
          SafeDialog localSafeDialog = ShowSecurityDialogTask.this.owner.securityDialog;
          if (localSafeDialog != null)
          {
            localSafeDialog.dismiss();
            ShowSecurityDialogTask.this.owner.securityDialog = null;
          }
          Handler localHandler = ShowSecurityDialogTask.this.owner.getHandler();
          if (localHandler != null) {
            localHandler.sendEmptyMessage(3);
          }
        }
        // Returning false leaves the key event unconsumed.
        return false;
      }
    });
  }
}
