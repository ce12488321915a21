/*
 * Bridges a PullRefreshLayout load gesture to the PkPlayerListView's refresh callback; a finished
 * load needs no handling.
 */
package app.pk.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.PullRefreshLayout;

import java.nio.charset.StandardCharsets;

public class ListLoadListener implements PullRefreshLayout.LoadCallback<RecyclerView> {
    public final PkPlayerListView holder;

    public ListLoadListener(PkPlayerListView holder) {
        this.holder = holder;
    }

    @Override
    public void onRefresh(PullRefreshLayout<RecyclerView> ptr) {
        // XOR-encoded texts, decoded but not used
        byte[] first = {14, -94, 12};
        byte[] firstKey = {63, -112};
        // Each byte is XORed with the two-byte key in turn, with the index wrapping so that byte 2
        // uses key[0] again.
        for (int i = 0, j = 0; i < first.length; i++, j++) {
            if (j >= firstKey.length) {
                j = 0;
            }
            first[i] ^= firstKey[j];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {51, -55, 12, -46, 48, -53, 24, -56, 43, -55, 8, -56, 14, -62, 58, -43, 57, -44, 52, -99, 124};
        byte[] secondKey = {92, -89};
        for (int i = 0, j = 0; i < second.length; i++, j++) {
            if (j >= secondKey.length) {
                j = 0;
            }
            second[i] ^= secondKey[j];
        }
        new String(second, StandardCharsets.UTF_8);
        // When refreshCallback is null the load does nothing further. Otherwise onRefresh runs
        // synchronously inside this call.
        if (holder.refreshCallback != null) {
            holder.refreshCallback.onRefresh();
        }
    }

    /**
     * Left empty, so nothing is reset when the layout reports that loading has finished.
     */
    @Override
    public void onLoadMore(PullRefreshLayout<RecyclerView> ptr) {

    }
}
