package app.rendabex.dialog;

import android.content.Context;

import com.lorbenix.lmdialogcomponent.Dialog2;

/**
 * Holds the context a dialog is built for and the dialog once built, so the click listeners of
 * its buttons can mark it shown in the preferences of that context and dismiss it.
 */
public class DialogFactory {
    public final Context context;
    public Dialog2 dialog;

    public DialogFactory(Context context) {
        this.context = context;
    }
}
