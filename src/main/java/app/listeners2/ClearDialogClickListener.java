/*
 * Positive button handler for the notice list screen's clear confirmation. It sets the activity's
 * sessionHelper to null, which lets ShowConfirmDialogClickListener build a fresh dialog on the
 * next tap.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.NoticeListActivity;

/**
 * 清空对话框确认按钮
 */
public class ClearDialogClickListener implements DialogInterface.OnClickListener {
    public final NoticeListActivity dialog;

    public ClearDialogClickListener(NoticeListActivity activity) {
        this.dialog = activity;
    }


    /**
     * Received when the button is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked, or the position of the item clicked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The field named dialog holds the activity, while the parameter dialog is the clicked
        // dialog, hence the this qualifier.
        this.dialog.sessionHelper = null;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
