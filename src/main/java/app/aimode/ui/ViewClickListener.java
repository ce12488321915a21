package app.aimode.ui;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.rendabex.dialog.DialogFactory;

/** The close icon of a dialog that a DialogFactory shows: a tap closes the dialog. */
public class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        DialogFactory factory = (DialogFactory) target;
        Dialog2 dialog = factory.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
