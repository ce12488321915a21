/*
 * Text span in MessageListActivity that draws its text white and underlined; a click on it only
 * reports the click to Sensors Data auto-tracking.
 */
package app.group;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.MessageListActivity;

public class LinkClickableSpan extends ClickableSpan {
    public final MessageListActivity owner;

    public LinkClickableSpan(MessageListActivity activity) {
        this.owner = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the default link color and underline first; the white color then
        // overrides that link color, so the span does not follow the theme's link color.
        super.updateDrawState(ds);
        ds.setColor(Color.WHITE);
        ds.setUnderlineText(true);
    }
}
