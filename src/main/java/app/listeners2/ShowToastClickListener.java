/*
 * Shows a short toast on click, with text decoded from a byte array, then records the click for
 * analytics; the held page isn't used.
 */
package app.listeners2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.ui8.WebViewActivity;
import app.util3.ToastUtils;

/**
 * 通用点击监听
 */
public class ShowToastClickListener implements View.OnClickListener {

    public final WebViewActivity page;

    public ShowToastClickListener(WebViewActivity page) {
        this.page = page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = v.getContext();
        byte[] data = new byte[]{-47, -61, -14, -62, -11, -57, -12, -51, -73, -56, -8, -46, -73, -57, -31, -57, -2, -54, -10, -60,
                -5, -61, -69, -122, -25, -54, -28, -122, -12, -55, -7, -46, -10, -59, -29, -122, -10, -42, -25, -122,
                -13, -61, -31, -61, -5, -55, -25, -61, -27, -43, -74};
        byte[] key = {-105, -90};
        // Each byte is XORed with the two-byte key in turn, and the index wraps to 0 after the key
        // ends, so even positions use key[0] and odd positions use key[1].
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        // The decoded bytes are read as UTF-8, and the toast's context comes from the clicked view
        // rather than from page.
        String text = new String(data, StandardCharsets.UTF_8);
        ToastUtils.showToastText(context, text, Toast.LENGTH_SHORT);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
