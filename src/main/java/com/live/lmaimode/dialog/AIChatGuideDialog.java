/*
 * Shows a guide dialog that can be closed from its tip text or its close icon. initView sends taps
 * on both views to onClick and starts a 5000 ms CountdownTimer whose listener holds this dialog.
 * onClick cancels the timer after dismissing, and onDismissed cancels it again, so the timer does
 * not keep running once the dialog is gone.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.view.View;

import app.widget.ShapeImageView;
import app.util.CountdownTimer;
import app.aimode.ui.AIChatGuideListener;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class AIChatGuideDialog extends LMDialogProxy implements View.OnClickListener {
    public LMTextView tipText;
    public ShapeImageView closeView;
    public CountdownTimer countdownTimer;

    /**
     * Builds the dialog from an id string and the guide layout. The id is produced by XOR-ing a
     * byte array against a two-byte key and reading the result as UTF-8.
     */
    @Override // com.lorbenix.lmdialogcomponent.LMDialogProxy
    public Dialog2 createDialog(Context context) {
        // XOR-decode the dialog id
        byte[] data = {};
        byte key[] = {-111,-40};
        int dataLength = data.length;
        int keyLength = key.length;
        // j wraps to 0 once it reaches the key length, so the two key bytes alternate: data[0]
        // uses key[0], data[1] uses key[1], data[2] uses key[0] again.
        for (int i=0, j=0; i<dataLength; i++,j++) {
            if (j >= keyLength) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
        }
        Dialog2.BaseBuilder consumer = new Dialog2.BaseBuilder<>(context);
        consumer.id = new String(data, StandardCharsets.UTF_8);
        consumer.setLayoutRes(R.layout.hm);
        return consumer.build();
    }

    @Override // com.lorbenix.lmdialogcomponent.LMDialogProxy
    public void initView() {
        LMTextView q = (LMTextView) findView(R.id.kub);
        this.tipText = q;
        q.setOnClickListener(this);
        ShapeImageView q2 = (ShapeImageView) findView(R.id.auc);
        this.closeView = q2;
        q2.setOnClickListener(this);
        // The timer is created and started only in initView, so onDismissed and onClick null-check
        // it in case they run before initView.
        CountdownTimer countdownTimer = new CountdownTimer(5000L);
        this.countdownTimer = countdownTimer;
        countdownTimer.listener = new AIChatGuideListener(this);
        countdownTimer.start();
    }

    @Override // com.lorbenix.lmdialogcomponent.LMDialogProxy
    public void onDismissed() {
        CountdownTimer countdownTimer = this.countdownTimer;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the two wired views trigger a dismiss. Click tracking below runs for every view
        // passed in.
        if (view == this.closeView || view == this.tipText) {
            dismiss();
            CountdownTimer countdownTimer = this.countdownTimer;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
        // The SensorsData helper records the click after the dialog logic has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The proxy is built with a null argument to super.
     */
    protected AIChatGuideDialog() {
        super(null);
    }
}
