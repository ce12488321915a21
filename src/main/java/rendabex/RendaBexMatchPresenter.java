package rendabex;

import android.content.Context;
import android.text.TextUtils;

import com.app.immsg.bean.RendaBexUserData;

import app.rendabex.dialog.RendaBexDialog;
import app.util3.ToastUtils;

/**
 * Runs the PK match of a room with a friend: it shows the match dialog for the user, in the page the
 * match is at, with the match's status, and closes it with a toast when the match fails.
 */
public class RendaBexMatchPresenter {
    public final Context context;
    public final RendaBexDialog.Listener listener;
    public RendaBexDialog dialog;
    public RendaBexDialog.SHOW_TYPE showType;
    public String status;

    public RendaBexMatchPresenter(Context context, RendaBexDialog.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void updateStatus(String status) {
        this.status = status;
        if (dialog != null && status != null) {
            dialog.setMessage(status);
        }
    }

    public void showByType(RendaBexDialog.SHOW_TYPE type, RendaBexUserData userData) {
        showType = type;
        if (dialog != null) {
            dialog.dismissSafely();
        }
        dialog = new RendaBexDialog(context, userData, listener, 1, 1, false, false);
        dialog.buildDialog();
        if (status != null) {
            dialog.setMessage(status);
        }
    }

    public void showError(String message) {
        if (dialog != null) {
            dialog.dismissSafely();
            dialog = null;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(context, message, 0);
        }
    }
}
