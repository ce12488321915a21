package app.live.widget;

import android.app.Dialog;

/** The confirm dialog's callback type: told of a click on either button, with the dialog. */
public class ConfirmDialog {

    public interface CallStateListener {
        void onNegativeClick(Dialog dialog);

        void onPositiveClick(Dialog dialog);
    }
}
