package app.vip;

import android.app.Dialog;
import android.content.Context;

/** A VIP notice dialog; its close button dismisses it. */
public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context);
    }
}
