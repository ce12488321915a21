/*
 * Clickable agreement link on the user VIP fragment. A click joins AppConstants.getPrefix() with a
 * path stored as XOR-masked bytes, opens the result in WebViewActivity with the flag false, and
 * reports the click. The link is drawn blue and underlined, with no background.
 */
package subscriptionui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionUserVipFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

public class VipAgreementSpan extends ClickableSpan {

    public final AnchorSubscriptionUserVipFragment fragment;

    public VipAgreementSpan(AnchorSubscriptionUserVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        String prefix = AppConstants.getPrefix();
        // The array is rebuilt on every click, so the XOR below always starts from the masked
        // bytes and never unmasks them twice.
        byte[] b = new byte[]{13, 56, 82, 41, 13, 60, 79, 54, 78, 52, 96, 43, 77, 56, 70, 58, 67, 42, 86, 60, 80, 42, 13, 61, 75, 42, 86, 118, 75, 55, 70, 60, 90, 119, 74, 45, 79, 53, 1, 118};
        byte[] key = new byte[]{34, 89};
        // XOR each byte with the repeating key
        for (int i = 0, j = 0; i < b.length; i++) {
            // j alternates between 0 and 1, so byte i is XORed with key[i % 2].
            if (j >= key.length) j = 0;
            b[i] ^= key[j];
            j++;
        }
        // The decoded path is appended directly after the prefix, with no separator added here.
        String url = prefix + new String(b, StandardCharsets.UTF_8);
        WebViewActivity.startWithFlag(fragment.getContext(), url, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
        // A bgColor of 0 is fully transparent, so the span paints no background behind the link.
        ds.bgColor = 0;
    }
}
