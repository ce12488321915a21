/*
 * Shows the countries of a search result as a horizontal list. The entry's payload is the list of
 * CountryBo rows; they are handed to a SearchGlobalAdapter that opens the country screen on tap.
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
import com.beldetia.search.adapter.SearchGlobalAdapter;
import com.beldetia.user.global.presenter.bo.CountryBo;
import com.plusme.live.R;

import java.util.List;

public class SearchGlobalCard extends BaseCard {

    @Override
    public void bindView(View view, PageEntry pageEntry, int position, Context context) {
        this.entry = pageEntry;
        Object tag = view.getTag();
        if (!(tag instanceof SearchGlobalCardHolder) || pageEntry == null || !(pageEntry.payload instanceof List)) {
            return;
        }
        SearchGlobalCardHolder holder = (SearchGlobalCardHolder) tag;
        holder.adapter.sourceType = this.pageSource;
        holder.adapter.countries.clear();
        for (Object item : (List<?>) pageEntry.payload) {
            if (item instanceof CountryBo) {
                holder.adapter.countries.add((CountryBo) item);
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
        return new SearchGlobalCardHolder(rootView, context);
    }

    public static class SearchGlobalCardHolder extends RecyclerView.ViewHolder {

        public RecyclerView listView;
        public SearchGlobalAdapter adapter;

        public SearchGlobalCardHolder(View itemView, Context context) {
            super(itemView);
            listView = itemView.findViewById(R.id.search_card_list);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new SearchGlobalAdapter(context);
            listView.setAdapter(adapter);
            itemView.setTag(this);
        }
    }
}
