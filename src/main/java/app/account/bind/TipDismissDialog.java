/*
 * Shows a tip dialog from layout se whose confirm button only dismisses it and reports the click
 * to Sensors analytics.
 */
package app.account.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.dialog9.SafeDialog;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TipDismissDialog extends SafeDialog {

    public TipDismissDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The confirm view is found by id afe, the same id RiskTipDialog uses for its confirm
        // button, so both layouts must define it.
        setContentView(R.layout.se);
        LMTextView tvConfirm = findViewById(R.id.afe);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TipDismissDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
