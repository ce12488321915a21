/*
 * Reports event 15 on the settings activity when the dialog closes without the shared flag set,
 * that is, when the dialog is dismissed without the confirm listener having run.
 */
package app.live.ui3;

import android.content.DialogInterface;

import app.main.AccountSettingsActivity;

public class DialogDismissListener2 implements DialogInterface.OnDismissListener {
   public final AccountSettingsActivity host;
   public final boolean[] confirmed;

   public DialogDismissListener2(AccountSettingsActivity host, boolean[] confirmed) {
      this.host = host;
      this.confirmed = confirmed;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // This is the same array that ConfirmDialogListener writes, so a confirmed dialog reports
      // nothing when it is dismissed.
      if (!this.confirmed[0]) {
         AccountSettingsActivity activity = this.host;
         String key = AccountSettingsActivity.KEY_STR;
         activity.reportEvent(15);
      }

   }
}
