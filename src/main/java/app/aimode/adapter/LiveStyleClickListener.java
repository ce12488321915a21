/*
 * Passes a tap on a live-style row to the end-live dialog as a selection of that row's position.
 * The listener is assumed to be an EndLiveDialogBinding, and its dialog field is the target. A
 * null listener skips the selection, but the tap is still tracked.
 */
package app.aimode.adapter;

import android.view.View;

import com.live.lmaimode.dialog.AIEndLiveDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aimode.ui.EndLiveDialogBinding;

public class LiveStyleClickListener implements View.OnClickListener {
    public final AIModeLiveStyleAdapter.OnStyleSelectListener listener;
    public final int position;

    public LiveStyleClickListener(AIModeLiveStyleAdapter.AIModeLiveStyleAdapterHolder aiModeLiveStyleAdapterHolder, AIModeLiveStyleAdapter.OnStyleSelectListener onStyleSelectListener, int i) {

        this.listener = onStyleSelectListener;
        this.position = i;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AIModeLiveStyleAdapter.OnStyleSelectListener onStyleSelectListener = listener;
        if (onStyleSelectListener != null) {
            EndLiveDialogBinding aiModeLiveBinding = (EndLiveDialogBinding) onStyleSelectListener;
            // The position stored when the row was bound is passed with true to the dialog's
            // static selectStyle.
            AIEndLiveDialog.selectStyle(aiModeLiveBinding.dialog, position, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
