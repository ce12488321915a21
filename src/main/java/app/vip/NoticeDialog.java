package app.vip;

import android.app.Dialog;
import android.content.Context;

/** A VIP notice dialog; its close button dismisses it. */
public class NoticeDialog extends Dialog {

    public NoticeDialog(Context context) {
        super(context);
    }
}
