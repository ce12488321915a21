/*
 * Dialog with a fixed layout whose two clickable views both just close it, and each click is also
 * reported to Sensors Data.
 */
package app.dialog20;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.dialog9.SafeDialog;
import app.util3.ScreenUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SimpleConfirmDialog extends SafeDialog {
    public SimpleConfirmDialog(@NonNull Context context) {
        super(context, R.style.ain);
    }

    /**
     * Android calls onCreate on the first show, so layout inflation and sizing happen then rather
     * than at construction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh);

        // The window size is set after setContentView: 362dp converted to pixels for the width,
        // and the height wraps the content.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.dpToPixelsRounded(362.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Both views get the same handler body, which dismisses first and then tracks the click;
        // no result is reported to any caller.
        findViewById(com.plusme.live.R.id.adp).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(com.plusme.live.R.id.aty).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
