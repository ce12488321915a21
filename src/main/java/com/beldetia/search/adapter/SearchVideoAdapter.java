/*
 * Lays out video search results as cards drawn from HomePageDataMgr's HOME_PAGE list for the
 * current keyword. The adapter keeps no list of its own, so every count, view type, id, span size
 * and bind re-reads that shared list. getItemViewType picks a card type per entry,
 * onCreateViewHolder has CardFactory build a card of that type, and onBindViewHolder finds the
 * card on the item view's tag and hands it the position and keyword. A data-manager change redraws
 * everything through notifyDataChanged. Children of follow cards are also gathered into cardCache,
 * without duplicate game ids.
 */
package com.beldetia.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.SearchTabPageCard;
import com.beldetia.homepage.view.card.VideoFollowCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{

    public final Context context;

    /**
     * Children of entries bound as VideoFollowCard, grouped by the entry's order and kept free of
     * duplicate gameIds; this class only ever adds to it.
     */
    public final Map<Integer, List<Object>> cardCache = new HashMap<>();

    public String keyword;

    /** Where this list comes from; every card gets it as its listFrom. */
    public Object mLF;

    /**
     * Holds the last value passed to onPositionChanged, starting at 1, and is copied into each
     * VideoLastCard's modeType on bind.
     */
    public int columnCount = 1;

    public SearchVideoAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
        // Ids come from getItemId, which uses the hash of the entry at each position, so
        // RecyclerView can match views to entries across full refreshes.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A missing list counts as empty.
        ArrayList<PageEntry> topics = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, keyword);
        return topics != null ? topics.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hashCode of the PageEntry at this position in the shared list.
        PageEntry entry = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, keyword).get(position);

        return entry.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> topics = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, keyword);
        if (topics != null && position < topics.size() ){
            PageEntry entry = topics.get(position);
            // loaded is tested first, so a loaded entry becomes CARD_VIDEO_LAST even when its
            // order is 1. An unloaded entry of order 1 becomes a search item, and anything else,
            // or a position outside the list, falls back to the undefined card type.
            if (entry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (entry.order == 1) {
                return BaseCard.CardType.CARD_SEARCH_PAGE_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onPositionChanged(int position) {
        columnCount = position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; other layout managers are left as they are.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> list = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, keyword);
                    // Entries of order 1 take one span, and everything else, including positions
                    // outside the list, takes three; in a three-span grid that puts three order-1
                    // cells side by side while any other card fills a whole row.
                    if (list != null && position >= 0 && position < list.size()) {
                        if (list.get(position).order == 1) {
                            return 1;
                        }
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        View v = holder.itemView;

        // The card object is found through the R.id.ahw tag on the item view; a view without a
        // BaseCard there is left unbound.
        Object obj = v.getTag(R.id.ahw);
        if (obj != null && obj instanceof BaseCard) {
            BaseCard card = (BaseCard) obj;
            // Search item cards send captured images to imageLoadListener, and last-video cards
            // take the current columnCount as modeType; the shared settings below are applied
            // next, before bindView runs.
            if (card instanceof SearchTabPageCard) {
                card.listener = imageLoadListener;
            } else if (card instanceof VideoLastCard) {
                ((VideoLastCard)card).mode = columnCount;
            }
            card.setFilterListener(null);
            card.listFrom = mLF;
            card.bannerFirstVisibleTime = ParamEncoder.encode(context);
            card.bindView(holder, position, context, keyword);
        }

        if (obj != null && obj instanceof BaseCard) {
            BaseCard card = (BaseCard) obj;
            PageEntry entry = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, keyword).get(position);
            if (entry != null) {
                if (card instanceof VideoFollowCard) {
                    List<Object> givenList = cardCache.get(entry.order);
                    if (givenList == null) {
                        givenList = new ArrayList<>();
                        cardCache.put(entry.order, givenList);
                    }

                    // An entry with no children still gets an empty list registered under its
                    // order before this return.
                    if (entry.children == null || entry.children.isEmpty()) {
                        return;
                    }

                    // A child is appended only if no cached GameItem has the same gameId, compared
                    // with TextUtils.equals; with cached ids a and b, children b and c add only c.
                    // A null child ends the method, so later children of that entry are not cached
                    // on this bind.
                    for (GameItem item : entry.children) {
                        if (item == null) {
                            return;
                        }

                        boolean find = false;
                        for (Object obj2 : givenList) {
                            if (obj2 != null && obj2 instanceof GameItem && TextUtils.equals(((GameItem)obj2).gameId, item.gameId)) {
                                find = true;
                                break;
                            }
                        }

                        if (!find) {
                            givenList.add(item);
                        }
                    }
                }

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an ordinal from getItemViewType, mapped back to its CardType; every card
        // this adapter creates has its top and bottom spacing set to zero.
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        card.topEmptyHeightDp = 0;
        card.bottomEmptyHeightDp = 0;

        return card.createViewHolder(parent, viewType, context, keyword);
    }

    /**
     * Only onItemCaptured acts: it passes the game item, its bitmap and position to itemListener
     * when one is set, and the other callbacks do nothing.
     */
    public CardListener imageLoadListener = new CardListener() {
        @Override
        public void onStateChanged(FrescoImageView.ImageSpec imageSpec) {

        }

        @Override
        public void onItemBound(PageEntry entry, int pos) {

        }

        @Override
        public void onItemCaptured(GameItem item, Bitmap bitmap, int pos) {
            if (itemListener != null) {
                itemListener.onItemSelected(item, bitmap, pos);
            }
        }
    };

}
