package app.dialog;

import android.content.Context;

import app.dialog9.SafeDialog;

/** The dialog in which the host picks the stream quality; the room keeps it while open to close it. */
public class QualitySelectDialog extends SafeDialog {

    public QualitySelectDialog(Context context) {
        super(context);
    }
}
