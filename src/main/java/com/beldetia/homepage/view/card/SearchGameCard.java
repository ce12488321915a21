/*
 * Shows the games of a search result as a horizontal list. The entry's payload is the list of
 * PageEntry tiles; they are handed to a SearchGameAdapter that opens the live room on tap.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.search.adapter.SearchGameAdapter;
import com.plusme.live.R;

import java.util.List;

public class SearchGameCard extends BaseCard {

    @Override
    public void bindView(View view, PageEntry pageEntry, int position, Context context) {
        this.entry = pageEntry;
        Object tag = view.getTag();
        if (!(tag instanceof SearchGameCardHolder) || pageEntry == null || !(pageEntry.payload instanceof List)) {
            return;
        }
        SearchGameCardHolder holder = (SearchGameCardHolder) tag;
        holder.adapter.sourceType = this.pageSource;
        holder.adapter.items.clear();
        for (Object item : (List<?>) pageEntry.payload) {
            if (item instanceof PageEntry) {
                holder.adapter.items.add((PageEntry) item);
            }
        }
        holder.adapter.notifyDataSetChanged();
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
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_search_list, parent, false);
        rootView.setTag(R.id.ahw, this);
        return new SearchGameCardHolder(rootView, context);
    }

    public static class SearchGameCardHolder extends RecyclerView.ViewHolder {

        public RecyclerView listView;
        public SearchGameAdapter adapter;

        public SearchGameCardHolder(View itemView, Context context) {
            super(itemView);
            listView = itemView.findViewById(R.id.search_card_list);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new SearchGameAdapter(context);
            listView.setAdapter(adapter);
            itemView.setTag(this);
        }
    }
}
