/*
 * Shows a tab's video cards, with no row list of its own: every count, id, type and span lookup
 * reads HomePageDataMgr's HOME_PAGE entries for tabId afresh, so the manager owns the data and
 * onDataChanged simply redraws everything. getItemViewType turns each entry into a
 * BaseCard.CardType ordinal. onCreateViewHolder asks GlobalCardFactory for that card, and
 * onBindViewHolder gets the card back from the holder's view tag and lets it bind. The card
 * callback counts bound children per position in itemStats.
 */
package com.beldetia.user.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.model17.TrackInfo;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.homepage.view.card.VideoGenderTalentCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 专题视频Adapter
 *
 */

public class TopicDetailVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    public int cardPosition = 0;
    public String tabId;

    /**
     * Keyed by 1-based list position, kept in insertion order, and only ever filled for positions
     * 0 to 9; reads from other code must lock on this map, as onItemBound does.
     */
    public LinkedHashMap<Integer, TrackInfo> itemStats = new LinkedHashMap<>();

    public CardListener videoCallback = new CardListener() {
        @Override
        public void onItemCaptured(GameItem gameItem, Bitmap bitmap, int i) {
            // Forwards the capture to the listener inherited from AbsRecyclerViewAdapter, and
            // drops it when none is set.
            if (itemListener != null) {
                itemListener.onItemSelected(gameItem, bitmap, i);
            }
        }

        @Override
        public void onItemBound(PageEntry page, int position) {
            // Only the first ten positions are tracked; a null page or child list is ignored.
            if (page == null || page.children == null || position >= 10) {
                return;
            }

            synchronized (itemStats) {
                int trackPos = position + 1;
                // Every child adds one to the same key, but name and path come only from the child
                // that created the entry. Example: a first bind at position 0 with three children
                // creates key 1 from child one, then raises its count to 3.
                for (GameItem item : page.children) {
                    if (itemStats.containsKey(trackPos)) {
                        ++itemStats.get(trackPos).count;
                    } else {
                        TrackInfo info = new TrackInfo();
                        info.name = item.gameId;
                        info.path = item.gameKey;
                        info.count = 1;
                        itemStats.put(trackPos, info);
                    }
                }
            }
        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec spec) {
        }
    };

    public TopicDetailVideoListAdapter(Context context, String tabId) {
        this.context = context;
        this.tabId = tabId;
        // Stable ids come from getItemId, which uses the entry's hashCode, so ids hold only while
        // an entry's hash does not change.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        ArrayList<PageEntry> pageEntries = mgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, tabId);
        return pageEntries != null ? pageEntries.size() : 0;
    }

    @Override
    public long getItemId(int pos) {
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        return mgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(pos).hashCode();
    }

    @Override
    public int getItemViewType(int pos) {
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        ArrayList<PageEntry> entries = mgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE,
                tabId);
        if (entries != null && pos < entries.size()) {
            PageEntry entry = entries.get(pos);
            // loaded is tested before order, so an entry that is both loaded and order 1 becomes a
            // VIDEO_LAST card; all other entries take the base type.
            if (entry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (entry.order == 1) {
                return BaseCard.CardType.CARD_VIDEO_GENDER_OR_TALENT.ordinal();
            }
        }
        return super.getItemViewType(pos);
    }

    @Override
    public void onPositionChanged(int position) {
        // Kept only to be handed to VideoLastCard as its mode at the next bind.
        cardPosition = position;
    }

    public ArrayList<PageEntry> getVideoList(){
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        return mgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, tabId);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Order-1 entries take one span and every other entry takes two, so on a two-span grid
        // order-1 cards sit side by side while the rest fill a whole row.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager)manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> list = getVideoList();
                    if (null != list && position >= 0 && position < list.size()
                            && list.get(position).order == 1) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null || viewHolder.itemView == null) {
            return;
        }

        // The card object travels with its holder as this tag; a holder without a BaseCard tag is
        // left unbound.
        Object tag = viewHolder.itemView.getTag(R.id.ahw);
        if (tag == null || !(tag instanceof BaseCard)) {
            return;
        }

        BaseCard card = (BaseCard) tag;
        if (card instanceof VideoGenderTalentCard) {
            VideoGenderTalentCard videoCard = ((VideoGenderTalentCard) card);
            videoCard.listener = videoCallback;
        } else if (card instanceof VideoLastCard){
            ((VideoLastCard) card).mode = cardPosition;
        }

        // Params are encoded again on every bind, right before the card binds.
        card.params = ParamEncoder.encode(context);
        card.bindViewHolder(viewHolder, position, context, tabId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The view type is a CardType ordinal, so any type returned by getItemViewType, including
        // the base one, must be a valid index here or values() throws.
        BaseCard.CardType cardType = BaseCard.CardType.values()[type];
        BaseCard card = GlobalCardFactory.getGlobalCard(cardType);
        return card.createViewHolder(viewGroup, type, context, tabId);
    }

    @Override
    public void onDataChanged() {
        // Any change from the data manager redraws the whole list.
        notifyDataSetChanged();
    }
}
