/*
 * Cancel handler for an ImageShareDialog. It releases the dialog's bitmap reference and tells the
 * share listener that the dialog has gone.
 */
package app.dialog3;

import android.graphics.Bitmap;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DialogDismissListener implements Dialog2.OnCancelListener
{
  public final ImageShareDialog host;

  public DialogDismissListener(ImageShareDialog paramImageShareDialog)
  {
    this.host = paramImageShareDialog;
  }

  public void onCancel(Dialog2 paramDialog2)
  {
    Bitmap bitmap = host.bitmap;
    // ImageShareDialog.onDismiss uses the same check. Whichever runs first nulls the field, so if
    // both run the listener is told only once.
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      host.bitmap = null;
      ImageShareDialog.ShareDialogListener listener = host.listener;
      if (listener != null) {
        listener.onDismiss();
      }
    }
  }
}
