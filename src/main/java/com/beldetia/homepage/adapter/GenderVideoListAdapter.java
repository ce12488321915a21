package com.beldetia.homepage.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import callbacks.OffsetListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;

/**
 * The two-column video grid of a gender channel: the HOME_PAGE list kept under the channel's id,
 * with the host's item and banner listeners and the load state its last card shows.
 */
public class GenderVideoListAdapter extends LMHomePageCustomVideoAdapter {
    public final int channelId;
    /** The key the channel's list is kept under in HomePageDataMgr. */
    public final String dataKey;
    public OnItemSelectedListener itemClickListener;
    public OffsetListener bannerListener;
    /** The state shown by the list's last card: 0 while a page loads, then the load's outcome. */
    public int loadState;

    public GenderVideoListAdapter(Context context, int channelId) {
        super(context, String.valueOf(channelId));
        this.channelId = channelId;
        this.dataKey = pageKey;
    }

    @Override
    public ArrayList<PageEntry> getItems() {
        return dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
    }

    @Override
    public void onPositionChanged(int position) {
        loadState = position;
        super.onPositionChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onItemSelectedListener = itemClickListener;
        pageListener = bannerListener;
        footerState = loadState;
        super.onBindViewHolder(holder, position);
    }
}
