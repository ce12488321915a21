/*
 * Clickable text span that passes its url and stored context to GotoNavigator.open when tapped,
 * reports the click to SensorsDataAutoTrackHelper, and draws in its resolved colour without
 * underline.
 */
package app.textspan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.navigation.GotoNavigator;
import app.res.ResourceProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UrlSpan extends ClickableSpan {
    public String url;
    public int color;
    public Context context;


    public UrlSpan(Context context,String url ,int colorRes) {
        this.url = url;
        color = ResourceProvider.getInstance().getColor(colorRes);
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // Uses the context given at construction, not the clicked view's context.
        GotoNavigator.open(context, url);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);// 去掉下划线
        ds.setUnderlineText(false);
    }
}
