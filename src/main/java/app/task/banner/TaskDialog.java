/*
 * Builds a title-less dialog from a layout that closes on an outside touch and exposes its message
 * TextView. Its confirm and cancel buttons both dismiss the dialog and clear the dialog field. A
 * handler obtained from ParamEncoder for the context is kept alongside.
 */
package app.task.banner;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.plusme.live.R;

import app.async.pool.ParamEncoder;

import app.dialog9.SafeDialog;

public class TaskDialog {

    public Context context;
    public Dialog dialog;
    public TextView messageView;
    public Handler handler;

    public TaskDialog(Context context) {
        this.context = context;
        this.handler = ParamEncoder.getHandler(context);
        this.dialog = new SafeDialog(context, R.style.amy);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.getWindow().setWindowAnimations(R.style.ajz);
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to stay above the next line.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.cpi);
        this.messageView = (TextView) this.dialog.findViewById(R.id.jow);

        Dialog confirmDialog = this.dialog;
        if (confirmDialog != null) {
            confirmDialog.findViewById(R.id.jox).setOnClickListener(new ConfirmClickListener(TaskDialog.this));
        }

        Dialog cancelDialog = this.dialog;
        if (cancelDialog != null) {
            cancelDialog.findViewById(R.id.jou).setOnClickListener(new CancelClickListener(TaskDialog.this));
        }
    }
}
