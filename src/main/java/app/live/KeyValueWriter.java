/*
 * Holds a name and value pair and uses it in two ways. As a once-guard callback it writes four
 * entries into a MetricsReporter and then sends the report. As a delegate notifier it passes the
 * pair to a listener through AbstractLiveSdk.notifyRemoteStreamUrl.
 */
package app.live;

import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.stream.OnceGuard;
import app.util.CryptoTables;
import widget.live.BannerView;

public final class KeyValueWriter
implements AbstractLiveSdk.DelegateNotifier,
OnceGuard.Callback2 {
    public final String name;
    public final String value;

    public KeyValueWriter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void onReady(MetricsReporter metricsReporter) {
        String name = this.name;
        String value = this.value;
        int bannerType = BannerView.defaultType;
        XorCodec codec = CryptoTables.tableL;
        metricsReporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        metricsReporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        // A null name or value is written as an empty string, so the reporter never receives null
        // for these two entries.
        metricsReporter.put(codec.decode(new byte[]{}, new byte[]{}), name == null ? "" : name);
        metricsReporter.put(codec.decode(new byte[]{}, new byte[]{}), value == null ? "" : value);
        // send comes after all four puts, so the report goes out with every entry already set.
        metricsReporter.send();
    }

    @Override
    public void apply2(LiveEventListener liveEventListener) {
        AbstractLiveSdk.notifyRemoteStreamUrl(this.name, this.value, liveEventListener);
    }
}
