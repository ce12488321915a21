package app.dialog20;

import android.content.DialogInterface;

// Hands the rating dialog's dismiss on to the listener its owner set, if any
public class DismissDelegate implements DialogInterface.OnDismissListener {
    public final RatingDialog owner;

    public DismissDelegate(RatingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogInterface.OnDismissListener listener = this.owner.dismissListener;
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
