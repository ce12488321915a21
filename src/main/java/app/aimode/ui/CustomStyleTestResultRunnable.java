/*
 * Applies a submit reply to the style test dialog. It first hides the loading bar and enables the
 * confirm button. On code 1 with a SubmitResult it shows the placeholder and hint, puts the
 * result's token in the hint and calls updateSaveState(true, true); any other outcome shows a
 * failure toast.
 */
package app.aimode.ui;

import android.view.View;

import com.live.lmaimode.dialog.AICustomStyleTestDialog;
import com.plusme.live.R;

import app.aimode.model.SubmitRequest;
import app.util3.ToastUtils;

public class CustomStyleTestResultRunnable implements Runnable {
    public final AICustomStyleTestDialog dialog;
    public final int resultCode;
    public final Object result;
    public CustomStyleTestResultRunnable(AICustomStyleTestDialog dialog, int resultCode, Object result) {
        this.dialog = dialog;
        this.result = result;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // These run first, so a failed or unexpected reply still leaves the button usable.
        dialog.loadingBar.setVisibility(View.GONE);
        dialog.confirmButton.setEnabled(true);
        if (resultCode == 1 && result instanceof SubmitRequest.SubmitResult) {
            // This local result shadows the field; this.result on the right is the raw Object.
            SubmitRequest.SubmitResult result = (SubmitRequest.SubmitResult) this.result;
            if (dialog.placeholderText.getVisibility() == View.GONE) {
                dialog.placeholderText.setVisibility(View.VISIBLE);
                dialog.hintText.setVisibility(View.VISIBLE);
            }
            dialog.hintText.setText(result.token);
            AICustomStyleTestDialog.updateSaveState(dialog, true, true);
        } else {
            ToastUtils.showToast(dialog.context, R.string.kki, 0);
        }
    }
}
