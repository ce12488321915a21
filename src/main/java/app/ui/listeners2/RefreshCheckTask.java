/*
 * Decides how the main video fragment continues after a refresh check. The choice depends on
 * whether live-room items are already listed and whether the data manager's localPaths flag is
 * set. Nothing happens once the activity is no longer alive. Otherwise it logs its state and
 * starts the page timer. It then either sets or clears the refreshing spinner or calls
 * startRefresh(7). If localPaths was set, it is cleared at the end, so later runs take the other
 * path.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.connection.FileLogger;
import app.codec.CodecHolder;
import app.crypto.XorCodec;
import app.cache4.PageEntry;
import app.home2.MainVideoFragment;
import app.widget.TextHelper;

import java.util.List;

public class RefreshCheckTask implements Runnable {

    public final MainVideoFragment host;

    public RefreshCheckTask(MainVideoFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.isActivityAlive()) {
            String tag = MainVideoFragment.logTag3;
            XorCodec codec = CodecHolder.codec;
            // Log text is decoded through the shared codec and followed by the host's thread tag.
            FileLogger.i(tag, codec.decode(new byte[]{}, new byte[]{}) + host.buildThreadTag());
            host.startPageTimer();
            List<PageEntry> items = host.adapter.getLiveRoomItems();
            HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
            boolean initial = mgr.localPaths;
            // The second log line holds the item count, or a decoded placeholder when the list is
            // null, followed by the host's loading flag.
            StringBuilder builder = new StringBuilder()
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(items == null ? (Object) codec.decode(new byte[]{}, new byte[]{})
                            : (Object) Integer.valueOf(items.size()))
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(host.loading);
            FileLogger.i(tag, TextHelper.build(codec, new byte[]{}, new byte[]{}, builder, initial));
            // There are four cases. No items with the flag set marks loading and shows the
            // spinner. Items with the flag set stops loading, loads more if needed, hides the
            // spinner, enables refresh and stops the page timer. Whenever the flag is not set, the
            // host calls startRefresh(7), with or without items.
            if (items == null || items.isEmpty()) {
                if (initial) {
                    host.loading = true;
                    host.refreshLayout.setRefreshing(true);
                } else {
                    host.startRefresh(7);
                }
            } else if (initial) {
                host.loading = false;
                host.loadMoreIfNeeded();
                host.refreshLayout.setRefreshing(false);
                host.scheduleRefresh(true);
                host.stopPageTimer();
            } else {
                host.startRefresh(7);
            }
            if (initial) {
                mgr.localPaths = false;
            }
        }
    }
}
