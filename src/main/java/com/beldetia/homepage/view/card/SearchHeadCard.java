/*
 * Title row between the sections of a search result. The entry's payload is the section's title.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.List;

public class SearchHeadCard extends BaseCard {

    @Override
    public void bindView(View view, PageEntry pageEntry, int position, Context context) {
        this.entry = pageEntry;
        Object tag = view.getTag();
        if (!(tag instanceof SearchHeadCardHolder) || pageEntry == null || !(pageEntry.payload instanceof CharSequence)) {
            return;
        }
        ((SearchHeadCardHolder) tag).titleView.setAppText((CharSequence) pageEntry.payload);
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
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_search_head, parent, false);
        rootView.setTag(R.id.ahw, this);
        return new SearchHeadCardHolder(rootView);
    }

    public static class SearchHeadCardHolder extends RecyclerView.ViewHolder {

        public LMTextView titleView;

        public SearchHeadCardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.search_card_title);
            itemView.setTag(this);
        }
    }
}
