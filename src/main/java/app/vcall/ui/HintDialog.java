/*
 * Builds a small centred modal dialog from a layout resource and makes two of its views dismiss it
 * when tapped. The constructor does all of the setup, and nothing is shown automatically: a caller
 * creates an instance and then calls show on the public dialog field. Each click first dismisses
 * the dialog and then reports the tapped view to the analytics auto-track helper.
 */
package app.vcall.ui;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog9.SafeDialog;
import app.util3.ScreenUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HintDialog {
    public SafeDialog dialog;
    public View dismissView;
    public View closeView;

    public HintDialog(final Context context) {
        (this.dialog = new SafeDialog(context, R.style.no)).requestWindowFeature(1);
        this.dialog.setContentView(R.layout.abz);
        this.dialog.setCancelable(true);
        final Window window = this.dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity 17 is Gravity.CENTER, and with x and y set to 0 the dialog sits exactly in the
        // middle of the screen.
        window.setGravity(17);
        attributes.x = 0;
        attributes.y = 0;
        // The width is fixed at 288dp converted to pixels, while a height of -2 (WRAP_CONTENT)
        // lets the dialog grow with its content.
        attributes.width = ScreenUtils.dpToPixelsRounded(288.0f);
        attributes.height = -2;
        // The attributes object is changed in place, but the change only takes effect once it is
        // written back here.
        window.setAttributes(attributes);
        this.dismissView = this.dialog.findViewById(R.id.lmo);
        (this.closeView = this.dialog.findViewById(R.id.dpn)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HintDialog.this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.dismissView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HintDialog.this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
