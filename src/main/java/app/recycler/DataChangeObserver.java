/*
 * An adapter observer tells its banner indicator to refresh when the adapter reports a full data
 * change, running the base handling first. Item-range notifications are not overridden, so they do
 * not reach the indicator.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import app.banner2.BannerIndicator;

public class DataChangeObserver extends RecyclerView.AdapterDataObserver {
    public final BannerIndicator owner;

    public DataChangeObserver(BannerIndicator owner) {
        super();
        this.owner = owner;
    }

    /**
     * 回调方法：数据有所改变
     */
    @Override
    public void onChanged() {
        super.onChanged();
        owner.onDataChanged();
    }
}
