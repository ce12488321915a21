/*
 * A clickable span in the renewal-guide text that opens an in-app web page and draws itself as
 * underlined link text. The page path is kept as encoded bytes and decoded on each click. It is
 * then appended to AppConstants.getPrefix() and handed to WebViewActivity.
 */
package listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionRenewalGuideFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

public class RenewalGuideLinkSpan extends ClickableSpan {

    private final AnchorSubscriptionRenewalGuideFragment fragment;

    public RenewalGuideLinkSpan(AnchorSubscriptionRenewalGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View v) {
        byte[] bytes = {
                65, -28, 30, -11, 65, -32, 3, -22, 2, -24, 44, -9, 1, -28, 10, -26,
                15, -10, 26, -32, 28, -10, 65, -31, 7, -10, 26, -86, 7, -21, 10, -32,
                22, -85, 6, -15, 3, -23, 77, -86
        };
        // The key repeats: byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again, and
        // so on.
        byte[] key = {110, -123};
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
