package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;

import java.util.List;

/**
 * Header card of a video list that holds the gender the list is filtered by. Its entry's payload
 * is the list's GenderOption; a tap hands that option to the card's item action listener, which
 * lets the list's page pick another gender and reload.
 */
public class VideoSelectGenderCard extends BaseCard {

    /** The gender a video list is asked for. */
    public static class GenderOption {
        public String gender;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTag(R.id.ahw, this);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, Context context, String key) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        List list = HomePageDataMgr.SingletonHolder.instance.getPageList(HomePageDataMgr.DataType.HOME_PAGE, key);
        if (list == null || position < 0 || position > list.size() - 1) {
            return;
        }
        PageEntry entry = (PageEntry) list.get(position);
        this.entries = entry;
        if (!(entry.payload instanceof GenderOption)) {
            return;
        }
        final GenderOption option = (GenderOption) entry.payload;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onAction((byte) 1, option, position);
                }
            }
        });
    }
}
