/*
 * Binds a section title card whose payload is the title string itself. bindViewHolder looks up the
 * entry for the position in HomePageDataMgr and passes it to bindData. bindData writes the string
 * into the holder that the constructor stored as the view tag. Unlike the game cards, no card
 * style is applied to this view.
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

/**
 * desc   :玩乐游戏种类标题卡
 */

public class PlaygroundGameTitleCard extends HomeCommonCard {

    @Override
    public void bindData(View itemView, PageEntry data, int position, Context context) {
        // cardData is kept even when the payload is not a String. In that case the title text
        // stays as it was.
        this.cardData = data;
        if (null == data
                || null == data.payload
                || !(data.payload instanceof String))
            return;
        // Reads through cardData, which was just set to data, so this is the same string that was
        // type-checked above.
        String title = (String) this.cardData.payload;

        final PlaygroundGameTitleHolder holder = (PlaygroundGameTitleHolder)itemView.getTag();
        holder.title.setAppText(title);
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
        View view = LayoutInflater.from(context).inflate(R.layout.card_playground_game_title, viewGroup, false);
        view.setTag(R.id.view_holder_tag, this);
        return new PlaygroundGameTitleHolder(view);
    }

    public static class PlaygroundGameTitleHolder extends RecyclerView.ViewHolder {
        public LMTextView title;

        /**
         * Only the kind-title text view is looked up. The holder stores itself as the view tag for
         * bindData.
         */
        public PlaygroundGameTitleHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.game_kind_title);
            view.setTag(this);
        }
    }
}
