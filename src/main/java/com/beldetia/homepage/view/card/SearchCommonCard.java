/*
 * Binds a country entry into a SearchVideoView that is itself the row view, built in code rather
 * than inflated. createViewHolder builds that view with the card's pageName and pageSource and
 * wraps it in a holder with no fields. bindData casts the item view to SearchVideoView and stores
 * the CountryItem as the view's callback. It then empties the view's adapter items, refreshes the
 * adapter and clears the video click listener.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import country.CountryItem;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;

import search.widget.SearchVideoView;

import java.util.Objects;

/**
 * 搜索公共卡片
 *
 */
public class SearchCommonCard extends BaseCard {

    @Override
    public void bindData(View itemView, PageEntry data, int position, Context context) {
        SearchVideoView videoView = (SearchVideoView)itemView;
        // Any item view other than a SearchVideoView fails on the cast above. A null view fails
        // here, before any field is read.
        Objects.requireNonNull(videoView);
        if (data != null && data.payload instanceof CountryItem) {
            final CountryItem countryCard = (CountryItem)data.payload;
            // The callback is assigned only when the view has a titleView.
            if (videoView.titleView != null) {
                videoView.callback = countryCard;
            }
            // Clearing the items and notifying the adapter leaves the inner list empty, so a
            // reused view shows no rows from its earlier entry.
            if (videoView.adapter != null) {
                if (videoView.adapter.items != null) {
                    videoView.adapter.items.clear();
                }
                videoView.adapter.notifyDataSetChanged();
            }
        }
        // Runs for every entry, including ones whose payload is not a CountryItem, so no earlier
        // video click listener stays attached.
        videoView.setOnVideoClickListener(null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String channel) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        final int size = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).size();
        // Positions outside 0..size-1 bind nothing.
        if (position > -1 && position <= (size - 1)) {
            PageEntry data = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            {
                this.bindData(viewHolder.itemView, data, position, context);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String channel) {
        SearchVideoView view = new SearchVideoView(context, pageName, this.pageSource);
        view.setTag(R.id.view_holder_tag, this);
        return new SearchCommonCardHolder(view);
    }


    /**
     * Holds no view references, because bindData casts itemView directly to SearchVideoView.
     */
    public static class SearchCommonCardHolder extends RecyclerView.ViewHolder {

        public SearchCommonCardHolder(View itemView) {
            super(itemView);
        }
    }
}
