package app.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements View.OnClickListener {
    public final InputDialog dialog;

    public DismissClickListener(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (!dialog.isSubmitting) {
            if (dialog.dialog != null && dialog.dialog.isShowing()) {
                dialog.hideKeyboard();
                dialog.dialog.dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
