/*
 * Builds a top-anchored dialog from a fixed layout and window animation, and closes it when the
 * view with id ltv is clicked. On dismissal it posts a further dismiss to the handler from
 * ParamEncoder instead of calling it inline. It also holds an optional CountdownTimer that
 * cancelCountDown stops and clears.
 */
package com.galvatix.video.chat.first;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.async.pool.ParamEncoder;
import app.util.CountdownTimer;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FlashGiftsDialog extends LMDialogProxy implements View.OnClickListener {

    public CountdownTimer countDownTimer;

    @Override
    public Dialog2 buildDialog(Context ctx) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(ctx);
        // The builder id comes from XORing these bytes in place with a repeating two-byte key and
        // reading the result as UTF-8.
        byte[] data = {};
        byte[] key = {126, 70};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.sx);
        builder.gravity= Gravity.TOP;
        builder.windowAnimations = R.style.akr;
        return builder.build();
    }

    @Override
    public void onDialogDismiss() {
        // Posting makes the dismiss run on a later handler turn, after the current dismiss
        // callback has returned.
        dismissDelayed();
    }

    @Override
    public void cancelCountDown(){
        // Cancelling and then nulling the timer makes repeated calls harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (R.id.ltv == view.getId()){
            this.dismiss();
        } else {
            view.getId();
        }
        // Every click, whether its id matched or not, is reported to the Sensors Data tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void dismissDelayed() {
        ParamEncoder.getHandler(context).post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    protected FlashGiftsDialog() {
        super(null);
    }
}
