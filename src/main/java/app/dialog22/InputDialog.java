/*
 * Text-input dialog that sends non-blank text for targetId through a PairParamRequest, refreshes
 * the listener's owner, dismisses and reports a stats event. Dialog2 and the binder and handler
 * classes share its public fields. The binder sets inputField and the handlers set dialog to null.
 */
package app.dialog22;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.request13.PairParamRequest;
import app.util.StatsReporter;
import app.dialog15.DebugFlags;

public class InputDialog implements View.OnClickListener {
    public Context context;
    public Dialog2 dialog;
    public String targetId;
    public InputListener listener;
    public EditText inputField;

    public InputDialog(Context ctx, String recipientName, String targetId, InputListener l) {
        context = ctx;
        this.targetId = targetId;
        listener = l;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.bmm) {
            String text = inputField.getText().toString();
            // Blank text skips only the request. Refresh, dismiss and the stats report still run.
            boolean e = DebugFlags.isBlank(text);
            if (!e) {
                // The response goes to NoOpResultCallback, so its result and any error code are
                // dropped here.
                PairParamRequest paramRequest = new PairParamRequest(targetId, text, new NoOpResultCallback(this));
                HttpManager.getInstance().send(paramRequest);
            }
            // listener must be an InputConfirmListener. refresh(true, true) is called on its owner
            // before the dialog is dismissed.
            InputListener l = listener;
            if (l != null) {
                InputConfirmListener c = (InputConfirmListener) l;
                c.owner.refresh(true, true);
            }
            // dialog is null once a handler has cleared it. In that case neither dismiss nor the
            // direct onConfirm call happens.
            Dialog2 d = dialog;
            if (d != null) {
                d.dismiss();
                l = listener;
                if (l != null) {
                    ((InputConfirmListener) l).onConfirm();
                }
            }
            // The stats event is sent with an empty extra on every confirm click, whether or not
            // text was sent.
            int action = 161019;
            StatsReporter.report(action, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface InputListener {

    }
}
