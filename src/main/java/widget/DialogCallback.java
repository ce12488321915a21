package widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.session.ShopStatus;
import dialog.DialogManager;

/**
 * A dialog that the member status row queues on its activity. Kind 0: the membership runs out
 * soon; the dialog repeats the row's status text (the days remaining), once for each count of days.
 */
public class DialogCallback implements DialogManager.Task {
    public static int remindedDays = -1;

    public final MemberStatusView view;
    public final ShopStatus status;
    public final int kind;

    public DialogCallback(MemberStatusView view, ShopStatus status, int kind) {
        this.view = view;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void show(Activity activity, final Runnable done) {
        switch (kind) {
            case 0:
                if (remindedDays == status.remaining) {
                    done.run();
                    return;
                }
                remindedDays = status.remaining;
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(view.statusText.getText())
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        done.run();
                    }
                });
                dialog.show();
                break;
            default:
                done.run();
                break;
        }
    }
}
