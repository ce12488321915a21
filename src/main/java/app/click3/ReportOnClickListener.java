/*
 * Opens a report page for the media strip on tap. It records statistics event 2022006, then
 * appends to strip.baseUrl a decoded segment, strip.mySelfId and a second decoded segment. The
 * result is shown in WebViewActivity with the same flag the copy action uses, and the click is
 * then handed to the analytics click tracker.
 */
package app.click3;

import android.text.TextUtils;
import android.view.View;

import live.widget.MediaStripView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.ui8.WebViewActivity;

import app.util.StatsReporter;

import app.core3.AppManager;

public class ReportOnClickListener implements View.OnClickListener {
    public final MediaStripView strip;

    public ReportOnClickListener(MediaStripView strip) {
        this.strip = strip;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        StatsReporter.report(2022006, "");
        StringBuilder builder = new StringBuilder().append(strip.baseUrl);
        byte[] firstPart = {};
        byte[] firstKey = {40, -25};
        int firstIndex = 0;
        int firstKeyIndex = 0;
        // Walks eleven positions and XORs each with the two-byte key in turn; the key index resets
        // to 0 on reaching 2, so positions 0, 2 and 4 use 40 and positions 1, 3 and 5 use -25.
        while (firstIndex < 11) {
            if (firstKeyIndex >= 2) {
                firstKeyIndex = 0;
            }
            firstPart[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        StringBuilder withId = builder.append(new String(firstPart, StandardCharsets.UTF_8)).append(strip.mySelfId);
        byte[] secondPart = {};
        byte[] secondKey = {-36, 72};
        int secondIndex = 0;
        int secondKeyIndex = 0;
        // Same cycling XOR as above, over five positions with its own key.
        while (secondIndex < 5) {
            if (secondKeyIndex >= 2) {
                secondKeyIndex = 0;
            }
            secondPart[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        // The strip's id sits between the two decoded segments, in that order.
        String url = withId.append(new String(secondPart, StandardCharsets.UTF_8)).toString();
        Objects.requireNonNull(strip);
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startWithFlag(AppManager.getAppContext(), url, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
