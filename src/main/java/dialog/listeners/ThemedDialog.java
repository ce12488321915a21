/*
 * SafeDialog subclass that forwards its context and style id to the parent unchanged and adds no
 * behaviour of its own.
 */
package dialog.listeners;

import android.content.Context;

import app.dialog9.SafeDialog;

public class ThemedDialog extends SafeDialog {

    public static final int DEFAULT_STYLE = 0;

    public ThemedDialog(Context context, int style) {
        super(context, style);
    }
}
