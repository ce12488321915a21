/*
 * Handles a tap on a media strip entry by reporting a statistics event and building a URL from the
 * feed item's url, the strip's mySelfId and the item's title, joined by decoded separator pieces.
 * The URL is opened in WebViewActivity from the application context, and the click is then passed
 * to the analytics click tracker.
 */
package app.click3;

import android.text.TextUtils;
import android.view.View;

import live.widget.MediaStripView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.model5.FeedItem;

import app.ui8.WebViewActivity;

import app.util.StatsReporter;
import app.util.CryptoTables;

import app.core3.AppManager;

public class CopyOnClickListener implements View.OnClickListener {
    public final MediaStripView strip;
    public final FeedItem item;

    public CopyOnClickListener(MediaStripView strip, FeedItem item) {
        this.strip = strip;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Event 2022004 is reported first, so it is counted even if building or opening the URL
        // throws.
        StatsReporter.report(2022004, "");
        String url = item.url
                + CryptoTables.tableL.decode(new byte[]{}, new byte[]{})
                + strip.mySelfId
                + CryptoTables.tableL.decode(new byte[]{}, new byte[]{})
                + item.title
                + CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        Objects.requireNonNull(strip);
        // String concatenation never yields null, so this check only skips an empty result.
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startWithFlag(AppManager.getAppContext(), url, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
