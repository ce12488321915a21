/*
 * Shows, in a RecyclerView, the page entries that the shared HomePageDataMgr keeps for HOME_PAGE
 * under the key built in the constructor. Count, id, view type and span size all read that list
 * from the manager again on each call, and onDataChanged rebinds everything. Each entry's flags
 * pick a CardType, and that type's ordinal is the view type. onCreateViewHolder turns the ordinal
 * back into a CardType for CardFactory, and onBindViewHolder takes the card from the item view's
 * tag, gives it a listener, mode and parameters, then lets it bind itself. Captures reported by
 * beam video cards reach itemListener through cardListener.
 */
package com.beldetia.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.social.card.SocialBeamVideoCard;
import com.plusme.live.R;

import app.main.GameItem;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import homepage.cards.CardListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SocialBeamVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{
    public Context context;
    public String dataKey;
    /**
     * Last position reported through onPositionChanged, starting at 0; it is copied into each
     * VideoLastCard's mode when that card is bound.
     */
    public int selectedPosition = 0;
    public SocialBeamVideoAdapter(Context context) {
        super();
        this.context = context;
        // XOR-decode the data key
        byte[] data = {(byte) 197, (byte) 124};
        byte[] key = {(byte) 242, (byte) 76};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        // The result is the key for every getPageEntries lookup in this adapter and is also passed
        // to each card on create and bind.
        this.dataKey = new String(data, StandardCharsets.UTF_8);
        // Stable ids let RecyclerView match items across notifyDataSetChanged calls; the ids come
        // from getItemId.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, such as before the manager has entries for this key, counts as zero items.
        ArrayList<PageEntry> cards = HomePageDataMgr.HomePageCacheHolder.dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        int count = 0;
        if (cards != null) {
            count = cards.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<PageEntry> cards = HomePageDataMgr.HomePageCacheHolder.dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // Expects the list to exist and position to be in range; the id is the entry's hashCode,
        // so it stays the same only while that hash does.
        return cards.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> cards = HomePageDataMgr.HomePageCacheHolder.dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // Stays undefined when the list is missing, the position is past its end, or the entry
        // matches neither rule.
        int type = BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        if (cards != null && position < cards.size()) {
            PageEntry card = cards.get(position);
            // Loaded is tested first, so a loaded entry with order 1 still becomes CARD_VIDEO_LAST
            // rather than a beam video card.
            if (card.loaded) {
                type = BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (card.order == 1) {
                type = BaseCard.CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal();
            }
        }
        return type;
    }

    @Override
    public void onPositionChanged(int position) {
        // Only stored; VideoLastCards that are already bound keep their old mode until they are
        // bound again.
        this.selectedPosition = position;
    }

    public ArrayList<PageEntry> getItems() {
        return HomePageDataMgr.HomePageCacheHolder.dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; other layout managers keep
        // their own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Order 1 entries take one span, and every other entry, including positions
                    // outside the list, takes two; on a two-span grid, beam videos therefore sit
                    // in pairs while other cards fill a whole row.
                    int span = 2;
                    List<PageEntry> entries = getItems();
                    if(entries != null) {
                        int size = entries.size();
                        if(position >= 0 && position < size) {
                            PageEntry entry = entries.get(position);
                            if(entry.order == 1) {
                                span = 1;
                            }
                        }
                    }
                    return span;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder != null) {
            View view = viewHolder.itemView;
            if(view != null) {
                // The card object is kept on the item view under R.id.CARD_TAG; a view without a
                // BaseCard there is left as it is.
                Object card = view.getTag(R.id.CARD_TAG);
                if(card != null && card instanceof BaseCard) {
                    BaseCard baseCard = (BaseCard)card;
                    if(baseCard instanceof SocialBeamVideoCard) {
                        // Only beam video cards get cardListener, and only VideoLastCards get the
                        // selected position as mode.
                        baseCard.listener = cardListener;
                    } else if(baseCard instanceof VideoLastCard) {
                        ((VideoLastCard)baseCard).mode = selectedPosition;
                    }
                    // These fields are set before bindViewHolder so the card can read them while
                    // binding.
                    baseCard.selectable = selectable;
                    baseCard.cardParams = ParamEncoder.wrap(context);
                    baseCard.bindViewHolder(viewHolder,i,context,dataKey);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is the CardType ordinal returned by getItemViewType, so values()[i]
        // recovers that same type.
        BaseCard.CardType type = BaseCard.CardType.values()[i];
        return CardFactory.getCard(type).createViewHolder(viewGroup,i,context, dataKey);
    }

    /**
     * Forwards item captures to itemListener when one is set; image state changes and bind events
     * are ignored.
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
