/*
 * Loads the visible items only when the fragment is not already refreshing.
 */
package zalbero;

import com.beldetia.user.fra.RecommendFra;

public class RecommendRefreshTask implements Runnable {
    public final RecommendFra fragment;

    public RecommendRefreshTask(RecommendFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.isRefreshing) {
            // Setting the flag first makes later runs no-ops until something resets it.
            this.fragment.isRefreshing = true;
            this.fragment.loadVisibleItems();
        }
    }
}
