/*
 * Shows one search-interest entry: the GameItem's title and, once its iconUrl has loaded, a
 * thumbnail. SearchInterestImageListener shows or hides the thumbnail when the load ends.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.main.GameItem;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.List;

public class SearchInterestCard extends BaseCard {

    @Override
    public void bindView(View view, PageEntry pageEntry, int position, Context context) {
        this.entry = pageEntry;
        Object tag = view.getTag();
        if (!(tag instanceof SearchInterestCardHolder) || pageEntry == null || !(pageEntry.payload instanceof GameItem)) {
            return;
        }
        SearchInterestCardHolder holder = (SearchInterestCardHolder) tag;
        GameItem data = (GameItem) pageEntry.payload;
        holder.titleView.setAppText(data.title);
        if (TextUtils.isEmpty(data.iconUrl)) {
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            ImageUtils.loadImage(data.iconUrl, new SearchInterestImageListener(this, data, holder));
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        List<PageEntry> entries = HomePageDataMgr.InstanceHolder.instance.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        if (position < 0 || position > entries.size() - 1) {
            return;
        }
        bindView(holder.itemView, entries.get(position), position, context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_search_interest, parent, false);
        rootView.setTag(R.id.ahw, this);
        return new SearchInterestCardHolder(rootView);
    }

    public static class SearchInterestCardHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public LMTextView titleView;

        public SearchInterestCardHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.search_card_thumb);
            titleView = itemView.findViewById(R.id.search_card_title);
            itemView.setTag(this);
        }
    }
}
