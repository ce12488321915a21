/*
 * Binds a tall playground game card. The card shows a cover, up to three thumbnails, a title, a
 * price line and a left-to-right gradient background. bindViewHolder looks up the PageEntry for
 * the position in HomePageDataMgr and hands it to bindData. bindData requires a Card payload and
 * reads the holder back from the view tag. That tag is set by the holder constructor, which also
 * applies the tall card style. Each bind creates a new PlaygroundGameHeightClickListener that
 * carries this card, the Card and the position.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.api3.Card;
import app.api3.Detail;
import app.res.ResourceProvider;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.game.playground.PlaygroundAdapter;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

/**
 * desc   :玩乐游戏卡，大图+缩略图
 */

public class PlaygroundGameHeightCard extends HomeCommonCard {

    public PlaygroundAdapter.ItemListener listener;

    /**
     * Reports STYLE_HEIGHT, the same style the holder applies to its view.
     */
    @Override
    public int getViewType() {
        return BaseCard.STYLE_HEIGHT;
    }

    @Override
    public void bindData(View itemView, PageEntry data, int position, Context context) {
        // prepareView runs before the payload checks, so it happens even for entries that are then
        // skipped.
        this.prepareView(itemView);
        // cardData is stored even when the payload is missing or not a Card. In that case nothing
        // else is bound.
        this.cardData = data;
        if (null == data
                || null == data.payload
                || !(data.payload instanceof Card))
            return;
        Card card = (Card) data.payload;
        final PlaygroundGameHeightHolder holder = (PlaygroundGameHeightHolder)itemView.getTag();
        if (holder != null) {
            // The click listener is replaced on every bind, so a tap always carries the card and
            // position from the latest bind.
            holder.itemView.setOnClickListener(new PlaygroundGameHeightClickListener(this, card, position));
            // The first three details feed thumbnail1, thumbnail2 and thumbnail3, using each
            // detail's label as the URL. If a detail is null or missing, its thumbnail is left as
            // it was. For example, two details fill only thumbnail1 and thumbnail2.
            final ArrayList<Detail> details = card.items;
            if (details != null) {
                final int detailSize = details.size();
                if (detailSize > 0) {
                    if (detailSize > 0 && details.get(0) != null) {
                        String url = details.get(0).label;
                        holder.thumbnail1.setVisibility(View.VISIBLE);
                        holder.thumbnail1.loadImage(url, R.drawable.game_cover_placeholder);
                    }
                    if (detailSize > 1 && details.get(1) != null) {
                        String url = details.get(1).label;
                        holder.thumbnail2.setVisibility(View.VISIBLE);
                        holder.thumbnail2.loadImage(url, R.drawable.game_cover_placeholder);
                    }
                    if (detailSize > 2 && details.get(2) != null) {
                        String url = details.get(2).label;
                        holder.thumbnail3.setVisibility(View.VISIBLE);
                        holder.thumbnail3.loadImage(url, R.drawable.game_cover_placeholder);
                    }
                }
            }
            holder.cover.loadImage(card.title, R.drawable.game_cover_placeholder);
            holder.title.setAppText(card.message);
            // type is shown as the price. Zero or a negative value shows the playground_game_none
            // string. A positive value is formatted into playground_game_format; for example, 30
            // fills that template with 30.
            if (card.type <= 0) {
                holder.price.setAppText(R.string.playground_game_none);
            } else {
                String priceStr = ResourceProvider.getInstance().getFormattedString(R.string.playground_game_format, card.type);
                holder.price.setAppText(priceStr);
            }

            //设置背景色
            int[] colors = {
                    ResourceProvider.getInstance().getColor(R.color.playground_card_bg),
                    ResourceProvider.getInstance().getColor(R.color.playground_card_bg)
            };
            // The gradient defaults to two stops of playground_card_bg. A colors list with two or
            // more entries replaces the default, in order. A list with fewer than two entries
            // keeps the default, so the drawable always gets at least two colours.
            ArrayList<Integer> colorList = card.colors;
            if (colorList != null) {
                int lenght = colorList.size();
                if (lenght >= 2) {
                    colors = new int[lenght];
                    for (int i = 0; i < lenght; i++) {
                        colors[i] = card.colors.get(i);
                    }
                }
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            holder.background.setBackground(gradientDrawable);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String channel) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        final int size = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).size();
        // Positions outside 0..size-1 bind nothing. An in-range entry goes through bindData.
        if (position > -1 && position <= (size - 1)) {
            PageEntry data = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            {
                this.bindData(viewHolder.itemView, data, position, context);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String channel) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_playground_game_height, viewGroup, false);
        // The card is tagged under view_holder_tag, separate from the plain tag that holds the
        // holder.
        view.setTag(R.id.view_holder_tag, this);
        return new PlaygroundGameHeightHolder(view);
    }

    public static class PlaygroundGameHeightHolder extends RecyclerView.ViewHolder {
        public View background;
        public View container;
        public RemoteImageView cover;
        public ShapeImageView thumbnail1;
        public ShapeImageView thumbnail2;
        public ShapeImageView thumbnail3;
        public LMTextView title;
        public LMTextView price;

        /**
         * Looks up every child view once, applies STYLE_HEIGHT and stores itself as the tag that
         * bindData casts back.
         */
        public PlaygroundGameHeightHolder(View view) {
            super(view);
            this.background = view.findViewById(R.id.background);
            this.container = view.findViewById(R.id.container);
            this.cover = view.findViewById(R.id.cover);
            this.thumbnail1 = view.findViewById(R.id.thumbnail1);
            this.thumbnail2 = view.findViewById(R.id.thumbnail2);
            this.thumbnail3 = view.findViewById(R.id.thumbnail3);
            this.title = view.findViewById(R.id.game_title);
            this.price = view.findViewById(R.id.game_price);
            BaseCard.applyCardStyle(view, BaseCard.STYLE_HEIGHT);
            view.setTag(this);
        }
    }
}
