/*
 * On dismiss, removes the helper's pending main-thread callbacks and drops its dialog reference,
 * so the helper holds no dead dialog.
 */
package ellatia.together.ui;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
   public final EllatiaDialogHelper helper;

   public DismissListener(EllatiaDialogHelper helper) {
      this.helper = helper;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.helper.handler.removeCallbacksAndMessages(null);
      this.helper.securityDialog = null;
   }
}
