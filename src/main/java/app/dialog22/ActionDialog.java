/*
 * Holds the state that the action dialog's helper classes share. The binder fills titleView and
 * contentView, and the dismiss, cancel and destroy handlers notify listener and set dialog to
 * null. Its own click handler only passes the click to the analytics auto-tracker.
 */
package app.dialog22;

import android.content.Context;
import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionDialog implements View.OnClickListener {
    public Context context;
    public ActionListener listener;
    public boolean isAlternate;
    public Dialog2 dialog;
    public LMTextView titleView;
    public LMTextView contentView;

    public ActionDialog(Context ctx, boolean alt, ActionListener l) {
        context = ctx;
        isAlternate = alt;
        listener = l;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Declares no methods; the handlers cast it to ActionConfirmListener before calling onConfirm.
     */
    public interface ActionListener {

    }
}
