/*
 * A centered progress dialog with a title and a close image whose tap runs onClick. The callback
 * field must hold an ExitProgressCallback, since onClick casts it. With no callback, a tap only
 * reports the click. onCreate must run before a tap, because onClick resets progressView.
 */
package app.dialog13;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.widget.BitmapGuardImageView;
import app.widget.LoadingProgressView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.recorder.WatermarkRecorder;
import app.main.ExitProgressCallback;
import app.dialog9.SafeDialog;
import app.text3.ViewUtils;

public class ConfirmProgressDialog extends SafeDialog implements View.OnClickListener {

    public interface ProgressCallback {
    }

    public LoadingProgressView progressView;

    public ProgressCallback callback;

    public LMTextView titleView;

    public ConfirmProgressDialog(@NonNull Context context) {
        super(context);
        // setCancelable(false) keeps the back key from closing it, so the close image is the
        // user's way out.
        setCancelable(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ProgressCallback callback = this.callback;
        if (callback != null) {
            ExitProgressCallback exitCallback = (ExitProgressCallback) callback;
            // 停止录制任务并关闭进度对话框
            WatermarkRecorder recorder = exitCallback.outer.recorder;
            if (recorder != null) {
                // The task is stopped and then nulled, so a second tap does not stop it again.
                if (recorder.recorder != null) {
                    recorder.recorder.stopRecording(false);
                    recorder.recorder = null;
                }
            }
            // The outer dialog's bar is reset, then the dialog is dismissed, then the field is
            // cleared. This order matters because the null assignment removes the only reference
            // used here.
            exitCallback.outer.progressDialog.progressView.setProgress(0);
            exitCallback.outer.progressDialog.dismiss();
            exitCallback.outer.progressDialog = null;
            this.progressView.setProgress(0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aac);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Gravity 17 is CENTER; width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
            window.setGravity(17);
            window.setBackgroundDrawableResource(R.drawable.hbb);
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.imq);
        this.progressView = (LoadingProgressView) findViewById(R.id.mkt);
        this.titleView = (LMTextView) findViewById(R.id.kbx);
        ((BitmapGuardImageView) findViewById(R.id.egb)).setOnClickListener(this);
        ViewUtils.setTextWithID(R.string.jey, this.titleView);
    }
}
