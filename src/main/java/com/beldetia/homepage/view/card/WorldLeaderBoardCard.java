/*
 * Renders a leaderboard row as a BannerView filled with the list from a PageEntry payload.
 * createViewHolder inflates the row, stores this card in the R.id.ahw tag for CardFactory to reuse
 * and stores the holder in the plain tag. bindPosition looks up the entry for a position in the
 * home-page data of the given screen key and passes it to bindView. bindView binds only when the
 * plain tag holds this card's holder.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;

import ui.banner.BannerView;
import homepage.cards.ItemActionListener;
import app.cache4.PageEntry;

import java.util.List;

public class WorldLeaderBoardCard extends HomeCommonCard {
    public static class WorldLeaderBoardHolder extends HomeCommonCardHolder {
        public BannerView leaderBoard;

        public WorldLeaderBoardHolder(View view) {
            super(view);
            leaderBoard = view.findViewById(R.id.mlh);
            // bindView finds the holder through this tag and returns early if the tag holds
            // anything else.
            view.setTag(this);
        }
    }

    @Override
    public void bindView(View view, PageEntry entries, int position, Context context) {

        this.entries = entries;
        Object tag = view.getTag();
        if (!(tag instanceof WorldLeaderBoardHolder)) return;
        // listener first
        if (this.listener != null) {
            // The listener is told about the bind before the banner data is set, even when the
            // payload list turns out to be empty.
            this.listener.onItemBound(entries, position);
        }
        WorldLeaderBoardHolder holder = (WorldLeaderBoardHolder) tag;
        List rankInfoList2 = (List) entries.payload;
        // For a null or empty list, setData is skipped, so the banner keeps whatever data it
        // showed before.
        if (rankInfoList2 != null && rankInfoList2.size() > 0) {
            holder.leaderBoard.setData(rankInfoList2);
        }
    }

    @Override
    public void bindPosition(RecyclerView.ViewHolder holder, int position, Context context, String screenKey) {
        //container item not creat
        if (holder == null || holder.itemView == null) return;

        if (context == null) return;


        String handler = HomePageDataMgr.handler;
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
        // Page data for the screen key is fetched once for the bound and again for the entry; with
        // 4 entries, positions 0 to 3 bind and any other position binds nothing.
        int nums = homePageDataMgr.getPageData(HomePageDataMgr.DataType.HOME_PAGE, screenKey).size();
        int max = nums - 1;

        if (position >= 0 && position <= max) {
            PageEntry p = (PageEntry) homePageDataMgr.getPageData(HomePageDataMgr.DataType.HOME_PAGE, screenKey).get(position);
            bindView(holder.itemView, p, position, context);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String screenKey) {
        View v = LayoutInflater.from(context).inflate(R.layout.kk, parent, false);
        v.setTag(R.id.ahw, this);
        return new WorldLeaderBoardHolder(v);
    }

    @Override
    public void setListener(ItemActionListener listener) {
    }
}
