/*
 * Binds a playground game card with a single large cover, a title, a price line and a gradient
 * background. bindViewHolder resolves the position to a PageEntry through HomePageDataMgr and
 * delegates to bindData. bindData requires a Card payload and a holder stored as the view tag.
 * Clicks go through a PlaygroundGameNormalClickListener created on each bind with this card, the
 * Card and the position.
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
import app.res.ResourceProvider;
import app.widget.RemoteImageView;

import com.beldetia.game.playground.PlaygroundAdapter;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

/**
 * desc   :玩乐游戏卡，大图
 */

public class PlaygroundGameNormalCard extends HomeCommonCard {

    public PlaygroundAdapter.ItemListener listener;

    @Override
    public void bindData(View itemView, final PageEntry data, int position, Context context) {
        // prepareView and the cardData assignment both run before the payload check, so they also
        // apply to entries that end up skipped.
        this.prepareView(itemView);
        this.cardData = data;
        if (null == data
                || null == data.payload
                || !(data.payload instanceof Card))
            return;
        Card card = (Card) data.payload;
        final PlaygroundGameNormalHolder holder = (PlaygroundGameNormalHolder)itemView.getTag();
        if (holder != null) {
            // A new listener on each bind keeps the click tied to the current card and position,
            // even when the view is reused.
            holder.itemView.setOnClickListener(new PlaygroundGameNormalClickListener(this, card, position));

            holder.cover.loadImage(card.title, R.drawable.game_cover_placeholder);
            holder.title.setAppText(card.message);
            // A type of zero or less shows the playground_game_none text. A positive type is
            // formatted into playground_game_format; for example, 5 fills the template with 5.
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
            // Two or more colours from the card replace the two-stop playground_card_bg default.
            // An empty list or a single entry keeps the default.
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
        // Out-of-range positions leave the view as it was.
        if (position > -1 && position <= (size - 1)) {
            PageEntry data = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            {
                this.bindData(viewHolder.itemView, data, position, context);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String channel) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_playground_game_normal, viewGroup, false);
        view.setTag(R.id.view_holder_tag, this);
        return new PlaygroundGameNormalHolder(view);
    }

    public static class PlaygroundGameNormalHolder extends RecyclerView.ViewHolder {
        public View background;
        public RemoteImageView cover;
        public LMTextView title;
        public LMTextView price;

        /**
         * Applies STYLE_NORMAL and stores itself as the tag that bindData reads back.
         */
        public PlaygroundGameNormalHolder(View view) {
            super(view);
            this.background = view.findViewById(R.id.background);
            this.cover = view.findViewById(R.id.cover);
            this.title = view.findViewById(R.id.game_title);
            this.price = view.findViewById(R.id.game_price);
            BaseCard.applyCardStyle(view, BaseCard.STYLE_NORMAL);
            view.setTag(this);
        }
    }
}
