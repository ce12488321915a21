package network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Asks before work that would use mobile data; its listener is told when the user goes on. */
public class MobileDataDialog extends AlertDialog {
    public interface Listener {
        void onConfirm();
    }

    public Listener listener;

    public MobileDataDialog(Activity activity) {
        super(activity);
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getText(android.R.string.ok), (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), (dialog, which) -> dismiss());
    }
}
