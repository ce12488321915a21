/*
 * Dialog button handler that sends the stored message spec through the share dialog's presenter,
 * then reports the click to the analytics helper. The button index is not checked, so any button
 * wired to this listener sends.
 */
package app.share;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  public final ShareDialogFragment owner;
  public final MessageTextProvider.MessageSpec callback;
  
  public ConfirmClickListener(ShareDialogFragment paramShareDialogFragment, MessageTextProvider.MessageSpec paramMessageSpec)
  {
    this.owner = paramShareDialogFragment;
    this.callback = paramMessageSpec;
  }
  
  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.presenter.setRequest(this.callback);
    SensorsDataAutoTrackHelper.trackDialog(paramDialogInterface, paramInt);
  }
}
