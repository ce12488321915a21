/*
 * Feeds the playground's staggered grid with the entries that HomePageDataMgr keeps under the
 * playground's tab key. Each entry maps to a card: the loaded footer entry to the last card, a
 * String payload to a title card, a Card payload to a game card (the one with thumbnails when the
 * card has details), and any other entry to the playground video card. On bind the card read from
 * the item view's tag gets its listeners and the footer gets the current load state.
 */
package com.beldetia.game.playground;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.api3.Card;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.main.PlaygroundActivity;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.homepage.view.card.PlaygroundGameHeightCard;
import com.beldetia.homepage.view.card.PlaygroundGameNormalCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;

import java.util.ArrayList;

public class PlaygroundAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public interface OnGameClickListener {
        void onGameClick(Card item, int position);
    }

    public interface ItemListener extends OnGameClickListener {
    }

    public Context context;
    /**
     * The footer's mode: 0 shows the loading row, 1 and 2 the texts of a finished or failed load.
     */
    public int loadState;
    public final HomePageDataMgr tracker = HomePageDataMgr.Holder.INSTANCE;
    public final String pageIndex = PlaygroundActivity.tabKey;
    /**
     * Given to every game card on bind; a tap on a card reaches it with the card's item.
     */
    public PlaygroundAdapter$GameClickHandler gameListener;

    public CardListener cardListener = new CardListener() {
        @Override
        public void onItemBound(PageEntry entry, int position) {
        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec spec) {
        }

        @Override
        public void onItemCaptured(GameItem game, Bitmap bitmap, int position) {
            if (itemListener != null) {
                itemListener.onItemSelected(game, bitmap, position);
            }
        }
    };

    public PlaygroundAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    public ArrayList<PageEntry> getItems() {
        return tracker.getList(HomePageDataMgr.DataType.HOME_PAGE, pageIndex);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<PageEntry> items = getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return getItems().get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> items = getItems();
        if (items == null || position < 0 || position >= items.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
        PageEntry entry = items.get(position);
        if (entry.loaded) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        if (entry.payload instanceof String) {
            return BaseCard.CardType.CARD_PLAYGROUND_GAME_TITLE_CARD.ordinal();
        }
        if (entry.payload instanceof Card) {
            Card card = (Card) entry.payload;
            if (card.items != null && card.items.size() > 0) {
                return BaseCard.CardType.CARD_PLAYGROUND_GAME_HEIGHT_CARD.ordinal();
            }
            return BaseCard.CardType.CARD_PLAYGROUND_GAME_NORMAL_CARD.ordinal();
        }
        return BaseCard.CardType.CARD_PLAYGROUND_VIDEO.ordinal();
    }

    @Override
    public void onPositionChanged(int position) {
        loadState = position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        View view = holder.itemView;
        Object tag = view.getTag(R.id.view_holder_tag);
        if (tag == null) {
            tag = view.getTag(R.id.ahw);
        }
        if (!(tag instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) tag;
        if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).mode = loadState;
        } else if (card instanceof PlaygroundGameNormalCard) {
            ((PlaygroundGameNormalCard) card).listener = gameListener;
        } else if (card instanceof PlaygroundGameHeightCard) {
            ((PlaygroundGameHeightCard) card).listener = gameListener;
        } else {
            card.listener = cardListener;
        }
        card.selectable = selectable;
        card.bindViewHolder(holder, position, context, pageIndex);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard card = GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, pageIndex);
    }
}
