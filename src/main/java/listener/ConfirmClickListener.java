/*
 * The gold dialog's confirm button: sends the chosen amount for the item the dialog shows, in the
 * dialog's mode (1 timed offer, 2 plain purchase); the dialog closes once the request succeeds.
 */
package listener;

import android.view.View;

import app.ui.recharge.DismissCallback;
import app.ui.recharge.GoldRechargeDialog;
import live.request.SignedPostRequest;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {
    public final GoldRechargeDialog dialog;

    public ConfirmClickListener(GoldRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (dialog.info != null) {
            SignedPostRequest request = new SignedPostRequest(dialog.info.title, dialog.mode,
                    dialog.amountPicker.getCurrentGold(), new DismissCallback(dialog));
            HttpManager.getInstance().enqueue(request);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
