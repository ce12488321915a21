/*
 * Wraps a Dialog2 as a platform DialogInterface, so code that expects that interface can cancel or
 * dismiss it. Both calls forward directly.
 */
package app.dialog20;

import android.content.DialogInterface;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class LmDialogInterfaceA implements DialogInterface {

  public final Dialog2 lmDialog;

  public LmDialogInterfaceA(Dialog2 lmDialog) {
    this.lmDialog = lmDialog;
  }

  @Override
  public void cancel() {
    lmDialog.cancel();
  }

  @Override
  public void dismiss() {
    lmDialog.dismiss();
  }
}
