/*
 * Clickable agreement link on the pay fragment. A click builds a URL from AppConstants.getPrefix()
 * and a path stored as XOR-masked bytes, then opens it in WebViewActivity with the flag false and
 * reports the click. The link is drawn blue and underlined, with no background highlight.
 */
package subscriptionui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionPayFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

public class PayAgreementSpan extends ClickableSpan {

    public final AnchorSubscriptionPayFragment fragment;

    public PayAgreementSpan(AnchorSubscriptionPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        String prefix = AppConstants.getPrefix();
        // The array is created afresh on every click, so the in-place XOR below never runs over
        // bytes that were already unmasked.
        byte[] b = new byte[]{61, 117, 98, 100, 61, 113, 127, 123, 126, 121, 80, 102, 125, 117, 118, 119, 115, 103, 102, 113, 96, 103, 61, 112, 123, 103, 102, 59, 123, 122, 118, 113, 106, 58, 122, 96, 127, 120, 49, 59};
        byte[] key = new byte[]{18, 20};
        // XOR each byte with the repeating key
        for (int i = 0, j = 0; i < b.length; i++) {
            // j cycles 0, 1, 0, 1, so even indexes are XORed with key[0] and odd ones with key[1].
            if (j >= key.length) j = 0;
            b[i] ^= key[j];
            j++;
        }
        // The prefix is taken unchanged and the decoded path is appended after it, so the prefix
        // decides which host the page is loaded from.
        String url = prefix + new String(b, StandardCharsets.UTF_8);
        WebViewActivity.startWithFlag(fragment.getContext(), url, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
        // A bgColor of 0 is fully transparent, so the span adds no background color behind the
        // link text.
        ds.bgColor = 0;
    }
}
