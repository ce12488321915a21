/*
 * Clickable text span for an email address. A tap opens the system chooser with a message/rfc822
 * intent addressed to it, and the span draws in a fixed colour with no underline.
 */
package app.textspan;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.app.ShareCompat;

import app.res.ResourceProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmailSpan extends ClickableSpan {
    public String email;
    public Context context;
    public int color;


    public EmailSpan(Context context,String email,int colorRes) {
        this.email = email;
        this.context = context;
        // The colour is resolved once, here, from the resource id, and updateDrawState reuses it
        // on every draw.
        color = ResourceProvider.getInstance().getColor(colorRes);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        try {
            // The clicked view's context is cast to Activity. If it is not one, the exception is
            // caught and printed and no chooser opens, but the click is still tracked below.
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from((Activity) widget.getContext());
            builder.setType("message/rfc822");
            builder.addEmailTo(email);
            builder.setSubject("");
            builder.setChooserTitle("");
            builder.startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }  SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);// 去掉下划线
        ds.setUnderlineText(false);
    }
}
