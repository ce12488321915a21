package recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the user, in a dialog over the given activity, to take the step the caller needs; the
 * listener hears whether the user went on or closed the dialog.
 */
public class RechargeRequester {

    /** Where the request comes from. */
    public enum OriginType {
        DEFAULT
    }

    public interface Listener {
        void onClick();

        void onClose();
    }

    public interface Callback extends Listener {
    }

    public interface RechargeListener extends Listener {
    }

    public final Activity activity;
    public final OriginType originType;
    public final Listener listener;
    public AlertDialog dialog;

    public RechargeRequester(Activity activity, OriginType originType, Listener listener) {
        this.activity = activity;
        this.originType = originType;
        this.listener = listener;
    }

    public void start() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
