/*
 * On cancel, does the same cleanup as DismissListener: pending handler messages are removed and
 * the helper's dialog reference is cleared.
 */
package ellatia.together.ui;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
   public final EllatiaDialogHelper helper;

   public CancelListener(EllatiaDialogHelper helper) {
      this.helper = helper;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.helper.handler.removeCallbacksAndMessages(null);
      this.helper.securityDialog = null;
   }
}
