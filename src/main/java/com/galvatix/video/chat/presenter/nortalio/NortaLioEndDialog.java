package com.galvatix.video.chat.presenter.nortalio;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The dialog that shows how a ranked PK ended; it counts down and closes by itself.
 */
public class NortaLioEndDialog extends Dialog {

    public static final String TAG = NortaLioEndDialog.class.getSimpleName();

    /** The host side told when the end dialog's button is pressed. */
    public interface Listener {
    }

    public Listener dialogListener;

    public TextView countdownText;

    public NortaLioEndDialog(Context context) {
        super(context);
    }
}
