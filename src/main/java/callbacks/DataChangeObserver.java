/*
 * Watches a RecyclerView adapter and, whenever the whole data set is reported changed, has the
 * bound indicator rebuild its dots so they follow the new data.
 */
package callbacks;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerIndicator;

public class DataChangeObserver extends RecyclerView.AdapterDataObserver {
    public final BannerIndicator indicator;

    public DataChangeObserver(BannerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        indicator.rebuildDots();
    }
}
