package adapter;

import android.content.DialogInterface;

import com.lorbenix.lmdialogcomponent.Dialog2;

/** Shows one of the app's dialogs as a plain DialogInterface, so platform listeners can take it. */
public final class DialogInterfaceAdapter implements DialogInterface {
    public final Dialog2 dialog;

    public DialogInterfaceAdapter(Dialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
