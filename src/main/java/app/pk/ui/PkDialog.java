package app.pk.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import app.dialog9.SafeDialog;
import app.rank.ConfirmClickListener;
import app.rank.DismissClickListener;

/**
 * A PK prompt with a close and a confirm button. Confirm goes to the PK manager and leaves the
 * dialog open; close dismisses it.
 */
public class PkDialog extends SafeDialog {

    /** The PK side that acts on the confirm button. */
    public interface PkManager {
        void onConfirm();
    }

    public PkManager pkManager;

    public PkDialog(Context context, PkManager pkManager) {
        super(context);
        this.pkManager = pkManager;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        Button close = new Button(context);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new DismissClickListener(this));
        root.addView(close);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new ConfirmClickListener(this));
        root.addView(confirm);
        setContentView(root);
    }
}
