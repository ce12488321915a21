/*
 * Runnable that pushes a freshly loaded list into a ChannelTabFragment and reports its size. run
 * does nothing once the fragment's activity is gone. Otherwise it replaces tabData with the items
 * and builds a metrics map whose keys and values come from CryptoTables.decoder, including the
 * item count and the current token. It sends that map through UiUtils.report and finally calls
 * bindTabs with the updated data.
 */
package app.follow;

import app.session.UserManager;

import app.live.ui2.UiUtils;

import app.util.CryptoTables;

import app.stream.MetricsReporter;

import app.events.IntReporterHolder;

import java.util.List;
import java.util.Objects;

public class ListUpdateTask implements Runnable {
    /**
     * All state changes go to owner.fragment.
     */
    public final ChannelTabFragment.Owner owner;
    public final List items;

    public ListUpdateTask(ChannelTabFragment.Owner owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // Checked first, so nothing touches a fragment whose activity is gone.
        if (!owner.fragment.isActivityAlive()) {
            return;
        }

        // Clear then addAll replaces the contents in place; that same list is handed to bindTabs
        // at the end.
        owner.fragment.tabData.clear();
        owner.fragment.tabData.addAll(this.items);
        IntReporterHolder.IntEventReporter reporter = IntReporterHolder.reporter;
        List list = items;
        // A null list counts as 0; five items give the string "5".
        int count = list == null ? 0 : list.size();
        Objects.requireNonNull(reporter);

        MetricsReporter metrics = MetricsReporter.newAll(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        metrics.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        metrics.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        metrics.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        metrics.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        String val = count + "";
        if (val == null) {
            val = "";
        }
        metrics.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), val);
        metrics.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        String tokenKey = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        // A null token is sent as an empty string.
        metrics.put(tokenKey, token != null ? token : "");
        String tag = CryptoTables.decoder.decode(new byte[]{}, new byte[]{});

        UiUtils.report(CryptoTables.decoder, new byte[]{-90}, new byte[]{}, metrics, tag);
        CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        // Binding happens after the report has been sent.
        owner.fragment.bindTabs(owner.fragment.tabData);
    }
}
