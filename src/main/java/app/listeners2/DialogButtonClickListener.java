/*
 * Dialog button listener that DialogShowListener attaches as the picker dialog's negative button;
 * it only reports the button press to analytics.
 */
package app.listeners2;

import android.content.DialogInterface;

import app.ui8.PickerActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 弹窗按钮监听器
 */
public class DialogButtonClickListener implements DialogInterface.OnClickListener{

    public final PickerActivity owner;

    public DialogButtonClickListener(PickerActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // No dismiss call is needed, because the platform dismisses an AlertDialog after one of
        // its buttons is clicked.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
