/*
 * Runnable that restarts the world live list from its first page. It starts the host's page timer
 * and shows the refresh spinner. Unless a load is already running, it resets the page counter and
 * requests the channel list, with results sent to the host's handler.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.WorldLiveFragment;

import java.nio.charset.StandardCharsets;

/**
 * 加载数据任务
 */
public class LoadDataTask implements Runnable
{
    public final WorldLiveFragment host;

    public LoadDataTask(WorldLiveFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.startPageTimer();
        host.refreshLayout.setRefreshing(true);
        // A request goes out only while the loading flag is clear, so overlapping refreshes send a
        // single request.
        if (!host.loading) {
            host.loading = true;
            HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
            // Stores page 1 under the key built from pageSize, e.g. pageSize 20 gives the key
            // "20".
            dataMgr.setPage("" + host.pageSize, 1);
            byte[] encoded = new byte[]{(byte) 0x42, (byte) 0xFF};
            byte[] key = new byte[]{(byte) 0x75, (byte) 0xCA};
            for (int i = 0; i < encoded.length; i++) {
                encoded[i] ^= key[i % key.length];
            }
            String indexStr = new String(encoded, StandardCharsets.UTF_8);
            int idx = dataMgr.getPage(indexStr);
            // true marks this as a refresh, unlike the load-more path in LoadMoreScrollListener,
            // which passes false.
            host.dataManager.requestChannelList(host.handler, idx, true);
        }
    }
}
