/*
 * Provides a home-page card that inflates its own layout and wraps it in a holder, but binds no
 * content to it. onBindViewHolder checks the position against HomePageDataMgr's list and passes
 * the entry to bindData. bindData only records the entry, and setCallback ignores its argument.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;

import homepage.cards.ItemActionListener;
import app.cache4.PageEntry;

public class PlaceholderCard extends HomeCommonCard {

    public static class PlaceholderCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public PlaceholderCardHolder(View view) {
            super(view);
            view.setTag(this);
        }
    }

    @Override
    public void bindData(View view, PageEntry homePageEntry, int i, Context context) {
        this.cardData = homePageEntry;
        boolean isHolder = view.getTag() instanceof PlaceholderCardHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, Context context, String regionCode) {
        // Returns early on a missing holder, view or context, and on any position outside 0 to
        // size - 1.
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.InstanceHolder.INSTANCE;
        int size = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, regionCode).size();
        if (i < 0 || i > size - 1) {
            return;
        }
        bindData(viewHolder.itemView, (PageEntry) dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, regionCode).get(i), i, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, Context context, String str) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.kn, viewGroup, false);
        // Keyed tag linking the view to this card; the holder constructor takes the plain tag.
        inflate.setTag(R.id.ahw, this);
        return new PlaceholderCardHolder(inflate);
    }

    @Override
    public void setListener(ItemActionListener itemActionListener) {
    }
}
