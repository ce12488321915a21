/*
 * A clickable text span that forwards clicks to an optional ClickListener, logs each click through
 * the Sensors Data tracker, and draws its text without an underline.
 */
package app.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.res.ResourceProvider;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击链接的响应
 */
public class LinkSpan extends ClickableSpan {
    public Context context;
    /**
     * 0 means no colour has been chosen, so updateDrawState uses R.color.cp; a colour whose value
     * is 0 therefore cannot be set.
     */
    public int color;
    public ClickListener listener;

    public LinkSpan(Context context, ClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
        // Tracking runs after the listener, and also when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color != 0) {
            ds.setColor(color);
        } else {
            ds.setColor(ResourceProvider.getInstance().getColor(R.color.cp));
        }
        ds.setUnderlineText(false);
    }

    public interface ClickListener {
        void onClick(View widget);
    }
}
