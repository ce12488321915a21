/*
 * A clickable span in the subscription guide text that opens an in-app web page and draws itself
 * as underlined link text. The page path is kept as encoded bytes and decoded on each click. It is
 * then appended to AppConstants.getPrefix() and handed to WebViewActivity.
 */
package listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldetia.anchor.subscription.dialog.SubscriptionGuideFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

public class GuideLinkSpan extends ClickableSpan {

    private final SubscriptionGuideFragment fragment;

    public GuideLinkSpan(SubscriptionGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View v) {
        byte[] bytes = {
                -4, -17, -93, -2, -4, -21, -66, -31, -65, -29, -111, -4, -68, -17, -73, -19,
                -78, -3, -89, -21, -95, -3, -4, -22, -70, -3, -89, -95, -70, -32, -73, -21,
                -85, -96, -69, -6, -66, -30, -16, -95
        };
        // The key repeats: byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again, and
        // so on.
        byte[] key = {-45, -114};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            // XOR is applied in place, so the array holds the decoded UTF-8 bytes after the loop.
            bytes[i] ^= key[j];
        }
        String url = AppConstants.getPrefix() + new String(bytes, StandardCharsets.UTF_8);

        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the span is clicked.
        WebViewActivity.startWithFlag(fragment.requireContext(), url, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the TextView's own link color with a fixed ARGB value and clears the span's
        // background, whatever the surrounding text style.
        ds.setColor(-16776961);
        ds.setUnderlineText(true);
        ds.bgColor = 0;
    }
}
