package app.legion.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import app.dialog9.SafeDialog;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.plusme.live.R;

/**
 * The answer to a legion notice edit, on the main thread: the spinner stops and the button takes
 * taps again; a saved notice becomes the legion's and closes the dialog, a refused one is told.
 */
public final class SubmitResultRunnable implements Runnable {
    public final int code;
    public final String text;
    public final SafeDialog dialog;
    public final ProgressBar progressBar;
    public final ShapeImageView button;
    public final Object data;
    public final Context context;

    public SubmitResultRunnable(int code, String text, SafeDialog dialog, ProgressBar progressBar, ShapeImageView button, Object data, Context context) {
        this.code = code;
        this.text = text;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.button = button;
        this.data = data;
        this.context = context;
    }

    @Override
    public void run() {
        progressBar.setVisibility(View.GONE);
        button.setClickable(true);
        if (code == 1) {
            LegionBasicInfo info = LegionGroupManager.legionInfo;
            if (info != null) {
                info.notice = text;
            }
            dialog.dismiss();
        } else if (data instanceof String && !TextUtils.isEmpty((String) data)) {
            ToastUtils.showToastText(context, (String) data, 0);
        } else {
            ToastUtils.showToast(context, R.string.kki, 0);
        }
    }
}
