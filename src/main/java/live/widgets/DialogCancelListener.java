/*
 * Cancel listener that holds the BoostGuideDialog given at construction, so its cancel callback
 * can reach that dialog's session-state listener.
 */
package live.widgets;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final BoostGuideDialog dialog;

    public DialogCancelListener(BoostGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 取消时只读取回调，不做其他处理
        BoostGuideDialog.BoostSessionState listener = this.dialog.listener;
    }
}
