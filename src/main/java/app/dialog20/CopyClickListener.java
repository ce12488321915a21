/*
 * Copies the holder's text to the system clipboard and shows that same text in a toast. Both the
 * clipboard service name and the clip label are rebuilt at runtime by XOR-ing byte arrays with a
 * two-byte key that repeats.
 */
package app.dialog20;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.util3.ToastUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class CopyClickListener implements View.OnClickListener {
    public final TipDialogHolder dialogHolder;

    public CopyClickListener(TipDialogHolder dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = this.dialogHolder.context;
        // Each of the 9 bytes is XOR-ed with key[i % 2]. The index wraps at 2, so bytes 0, 2, 4, 6
        // and 8 take key byte 0, and the odd bytes take key byte 1.
        byte[] bArr = {-11, -89, -1, -69, -12, -92, -9, -71, -14};
        byte[] bArr2 = {-106, -53};
        int i = 0;
        int i2 = 0;
        while (i < 9) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
            i++;
            i2++;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(new String(bArr, StandardCharsets.UTF_8));
        // The clip label comes from 3 bytes against the same two-byte pattern. Bytes 0 and 2 use
        // key byte 0, and byte 1 uses key byte 1.
        byte[] bArr3 = {-120, 14, -100};
        byte[] bArr4 = {-8, 121};
        int i3 = 0;
        int i4 = 0;
        while (i3 < 3) {
            if (i4 >= 2) {
                i4 = 0;
            }
            bArr3[i3] = (byte) (bArr3[i3] ^ bArr4[i4]);
            i3++;
            i4++;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(new String(bArr3, StandardCharsets.UTF_8), this.dialogHolder.text));
        TipDialogHolder tipDialogHolder = this.dialogHolder;
        // The toast repeats the copied value itself. No separate confirmation message is used.
        ToastUtils.showToastText(tipDialogHolder.context, tipDialogHolder.text, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
