package dialogs;

import android.app.Dialog;
import android.content.Context;

import confirm.ConfirmDialog;

/** A confirm dialog at the bottom of the screen; its listener is told when the user confirms. */
public class ConfirmBottomDialog extends Dialog {
    public ConfirmDialog.Listener listener;

    public ConfirmBottomDialog(Context context) {
        super(context);
    }
}
