/*
 * Clickable link span. A tap opens NoticeActivity through the application-wide context with the
 * arguments 1 and 1, then reports the click to the Sensors analytics tracker. Drawing keeps the
 * superclass link styling, sets a text colour parsed from an XOR-decoded string, and forces an
 * underline. The PolicyDialog argument is not stored, so the span holds no state.
 */
package app.dialog13;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.live.room.NoticeActivity;

public class ActionLinkSpan extends ClickableSpan {
    public ActionLinkSpan(PolicyDialog dialog) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        NoticeActivity.start(AppManager.application, 1, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        byte[] data = {};
        byte[] key = {-51, -39};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Repeating-key XOR: byte 0 uses key[0], byte 1 uses key[1], and byte 2 wraps back to
        // key[0].
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        ds.setColor(Color.parseColor(new String(data, StandardCharsets.UTF_8)));
        ds.setUnderlineText(true);
    }
}
