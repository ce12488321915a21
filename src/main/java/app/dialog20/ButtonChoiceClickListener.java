/*
 * Handles a dialog with four buttons. Three of them report result code 1 with a short string and
 * then dismiss the dialog. The fourth only dismisses. Each string is rebuilt at click time by
 * XOR-ing a byte array with a key that repeats. The key index wraps to zero once it reaches the
 * key's length, so a key longer than the data only has its leading bytes used.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ButtonChoiceClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public ButtonChoiceClickListener(ResultCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // These branches are tested by view id. A view whose id matches none of the four buttons
        // changes nothing and is still passed to the tracker below.
        int id = v.getId();
        if (id != R.id.cre) {
            if (id != R.id.crf) {
                if (id == R.id.crg) {
                    ResultCallback resultCallback = this.callback;
                    // Both arrays hold two bytes, so byte i is XOR-ed with key byte i and the wrap
                    // at index 2 is never reached. The array is changed in place before it is
                    // decoded as UTF-8.
                    byte[] bArr = {116, 18};
                    byte[] bArr2 = {89, 35};
                    int length = bArr.length;
                    int length2 = bArr2.length;
                    int i = 0;
                    int i2 = 0;
                    while (i < length) {
                        if (i2 >= length2) {
                            i2 = 0;
                        }
                        bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
                        i++;
                        i2++;
                    }
                    resultCallback.onResult(1, new String(bArr, StandardCharsets.UTF_8));
                    this.dialog.dismiss();
                } else if (id == R.id.crd) {
                    // This button reports nothing to the callback. Only the dialog closes.
                    this.dialog.dismiss();
                }
            } else {
                ResultCallback resultCallback2 = this.callback;
                // There is one data byte against a two-byte key. The loop runs once, so only key
                // byte 0 is applied.
                byte[] bArr3 = {42};
                byte[] bArr4 = {27, -34};
                int length3 = bArr3.length;
                int length4 = bArr4.length;
                int i3 = 0;
                int i4 = 0;
                while (i3 < length3) {
                    if (i4 >= length4) {
                        i4 = 0;
                    }
                    bArr3[i3] = (byte) (bArr3[i3] ^ bArr4[i4]);
                    i3++;
                    i4++;
                }
                resultCallback2.onResult(1, new String(bArr3, StandardCharsets.UTF_8));
                this.dialog.dismiss();
            }
        } else {
            ResultCallback resultCallback3 = this.callback;
            // The same one-byte case: key byte 0 is XOR-ed into the single data byte, and key byte
            // 1 goes unused.
            byte[] bArr5 = {-76};
            byte[] bArr6 = {-124, 20};
            int length5 = bArr5.length;
            int length6 = bArr6.length;
            int i5 = 0;
            int i6 = 0;
            while (i5 < length5) {
                if (i6 >= length6) {
                    i6 = 0;
                }
                bArr5[i5] = (byte) (bArr5[i5] ^ bArr6[i6]);
                i5++;
                i6++;
            }
            // All three string-producing buttons use code 1. The caller tells them apart only by
            // the decoded string.
            resultCallback3.onResult(1, new String(bArr5, StandardCharsets.UTF_8));
            this.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
