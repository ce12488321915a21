package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.dialog9.SafeDialog;
import app.util3.ScreenUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CountdownDialog extends SafeDialog {
    public Handler dismissHandler;
    public View sideView, badgeView, tipView;

    public CountdownDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.fgd).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        sideView = findViewById(R.id.ilv);
        badgeView = findViewById(R.id.iye);
        tipView = findViewById(R.id.iyd);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.RIGHT | Gravity.TOP);
            params.x = ScreenUtils.dpToPixelsRounded(25.0F);
            params.y = ScreenUtils.dpToPixelsRounded(50.0F);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        dismissHandler = new Handler();
        dismissHandler.postDelayed(new SlideInRunnable(this), 5000L);
    }
}
