/*
 * Styles part of a PrivacyEditActivity text as a link drawn in the kz color with no underline.
 * Clicking it only records the click with the analytics helper.
 */
package app.group;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.PrivacyEditActivity;
import app.res.ResourceProvider;

public class PlainLinkSpan extends ClickableSpan {
    public final PrivacyEditActivity host;

    public PlainLinkSpan(PrivacyEditActivity layoutRes) {
        this.host = layoutRes;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(@NonNull View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // The base call sets the default link color and underline first, so the two lines after it
        // must follow it to override them.
        super.updateDrawState(textPaint);
        textPaint.setColor(ResourceProvider.getInstance().getColor(R.color.kz));
        textPaint.setUnderlineText(false);
    }
}
