package app.widget;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

// Closes its dialog when the view it is set on is clicked, such as the space around the options.
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int type;

    public DismissClickListener(Dialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
