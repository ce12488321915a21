/*
 * Shows, in a RecyclerView, the shared HomePageDataMgr entries for HOME_PAGE under this adapter's
 * own key. Count, id and view type read the list from the manager again on every call. Loaded
 * entries become last-video cards, order 1 entries PK video cards and order 1020 entries banners.
 * CardFactory builds each card from the view type's CardType. Binding goes through the card object
 * tagged on each item view, after the listener, mode, visibility checker and parameters are handed
 * over. Captures from HomeCards reach itemListener through cardListener.
 */
package com.beldetia.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import app.main.GameItem;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import homepage.cards.CardListener;
import app.homecard.HomeCard;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SocialPKVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    /**
     * Updated by onPositionChanged and given to VideoLastCards as their mode when they are bound.
     */
    public int selectedPosition = 0;
    public String dataKey;
    /**
     * Handed to every bound card as its selectable; it is null until a caller assigns it.
     */
    public homepage.cards.PageVisibilityChecker selectable;

    public SocialPKVideoAdapter(Context context) {
        super();
        this.context = context;
        // XOR-decode the data key
        byte[] data = {84, 113};
        byte[] key = {98, 72};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        // The decoded bytes form the key used for every manager lookup and passed to each card.
        this.dataKey = new String(data, StandardCharsets.UTF_8);
        // Stable ids, from getItemId, let RecyclerView keep views matched across full refreshes.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<PageEntry> cards = HomePageDataMgr.HomePageCacheHolder.dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // No list yet means no items.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<PageEntry> cards = HomePageDataMgr.HomePageCacheHolder.dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // Expects the list to exist and hold position; the id is the entry's hashCode.
        return cards.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> cards = HomePageDataMgr.HomePageCacheHolder.dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // -1 is returned when the list is missing, the position is past its end, or no rule
        // matches.
        int type = -1;
        if (cards != null && position < cards.size()) {
            PageEntry card = cards.get(position);
            // The loaded flag wins over order, so a loaded order 1 entry is still a last-video
            // card.
            if (card.loaded) {
                type = BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else {
                if (card.order == 1) {
                    type = BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();
                } else if(card.order == 1020) {
                    type = BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
                }
            }
        }
        return type;
    }

    @Override
    public void onPositionChanged(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder != null) {
            View view = viewHolder.itemView;
            if (view != null) {
                Object card = view.getTag(R.id.CARD_TAG);
                if (card != null && card instanceof BaseCard) {
                    BaseCard baseCard = (BaseCard) card;
                    // HomeCards get cardListener and VideoLastCards the selected position; any
                    // other card gets neither.
                    if (baseCard instanceof HomeCard) {
                        baseCard.listener = cardListener;
                    } else if (baseCard instanceof VideoLastCard) {
                        ((VideoLastCard) baseCard).mode = selectedPosition;
                    }
                    baseCard.selectable = selectable;
                    baseCard.cardParams = ParamEncoder.wrap(context);
                    baseCard.bindViewHolder(viewHolder, i, context, dataKey);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reverses getItemViewType, whose view type is a CardType ordinal.
        BaseCard.CardType type = BaseCard.CardType.values()[i];
        return CardFactory.getCard(type).createViewHolder(viewGroup, i, context, dataKey);
    }

    /**
     * Only captures are forwarded, and only when itemListener is set; the other callbacks do
     * nothing.
     */
    public CardListener cardListener = new CardListener() {
        @Override
        public void onItemCaptured(GameItem session, Bitmap imageShot, int itemPosition) {
            if (itemListener != null) {
                itemListener.onItemSelected(session, imageShot, itemPosition);
            }
        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec state) {

        }

        @Override
        public void onItemBound(PageEntry entry, int position) {

        }
    };
}
