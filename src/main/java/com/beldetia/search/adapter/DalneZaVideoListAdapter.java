/*
 * Fills a RecyclerView from the shared home-page cache. Item count, ids, view types, span sizes
 * and binding all re-read HomePageDataMgr.HomePageCacheHolder.cache.getEntries(HOME_PAGE, tabKey)
 * each time, and onDataChanged redraws the whole list. View types are BaseCard.CardType ordinals,
 * which onCreateViewHolder turns back into cards through GlobalCardFactory. Before each card
 * binds, it receives the adapter's listener, the latest viewIndex and fresh params. Cards report
 * captured items through cardListener, which passes them to the inherited itemListener.
 */
package com.beldetia.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import homepage.cards.CardListener;
import app.main.GameItem;
import app.async.pool.ParamEncoder;
import app.share3.ErrorReporter;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.homepage.view.card.VideoGenderTalentCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class DalneZaVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    /**
     * Key for every cache lookup in this adapter. It is set once in the constructor from the int
     * argument, so an instance always shows the same tab's entries.
     */
    public String tabKey;
    /**
     * Last value passed to onPositionChanged. It is copied into each VideoLastCard as its mode
     * when that card binds, and starts at 0.
     */
    public int viewIndex = 0;

    public DalneZaVideoListAdapter(Context context, int i) {
        this.context = context;
        this.tabKey = androidx.appcompat.view.menu.a_2.h(i, "");
        // Stable ids let RecyclerView match holders by getItemId across the full
        // notifyDataSetChanged in onDataChanged.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
        ArrayList<PageEntry> entries = HomePageDataMgr.HomePageCacheHolder.cache.getEntries(dataType, this.tabKey);
        return entries != null ? entries.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
        // The id is the entry's hashCode. Ids therefore stay stable only while an entry's hashCode
        // does, and entries with equal hashCodes share an id.
        return HomePageDataMgr.HomePageCacheHolder.cache.getEntries(dataType, this.tabKey).get(i).hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
        ArrayList<PageEntry> entries = HomePageDataMgr.HomePageCacheHolder.cache.getEntries(dataType, this.tabKey);
        if (entries != null && i < entries.size()) {
            PageEntry pageEntry = entries.get(i);
            // loaded is tested before order. An entry that is loaded and also has order 1 becomes
            // CARD_VIDEO_LAST, not the gender-or-talent card.
            if (pageEntry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (pageEntry.order == 1) {
                return BaseCard.CardType.CARD_VIDEO_GENDER_OR_TALENT.ordinal();
            }
        }
        // A position with no entry, or with neither flag, falls back to the base adapter's type.
        // onCreateViewHolder still treats that value as a CardType ordinal.
        return super.getItemViewType(i);
    }

    @Override
    public void onPositionChanged(int i) {
        this.viewIndex = i;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Entries with order 1 take a single span, all others the full row
                @Override
                public int getSpanSize(int i) {
                    String tag = HomePageDataMgr.TAG;
                    HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
                    List<PageEntry> entries = HomePageDataMgr.HomePageCacheHolder.cache.getEntries(dataType, DalneZaVideoListAdapter.this.tabKey);
                    // A missing list or an out-of-range position yields 2, so layout passes that
                    // run before data arrives still get a span. For example, entries [order 1,
                    // order 1, order 0] give spans 1, 1, 2.
                    if (entries == null || i < 0 || i >= entries.size() || entries.get(i).order != 1) {
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder != null) {
            View itemView = viewHolder.itemView;
            if (itemView != null) {
                Object tag = itemView.getTag(R.id.ahw);
                // Only item views that hold a BaseCard under this tag are bound; any other holder
                // is left as it is.
                if (tag != null && (tag instanceof BaseCard)) {
                    BaseCard baseCard = (BaseCard) tag;
                    if (baseCard instanceof VideoGenderTalentCard) {
                        baseCard.listener = this.cardListener;
                    } else if (baseCard instanceof VideoLastCard) {
                        ((VideoLastCard) baseCard).mode = this.viewIndex;
                    }
                    Context context2 = this.context;
                    String reporterTag = ErrorReporter.TAG;
                    // Params are rebuilt on every bind. Like listener and mode above, they are set
                    // before bind so the card can use them while binding.
                    baseCard.params = ParamEncoder.buildParams(context2);
                    baseCard.bind(viewHolder, i, this.context, this.tabKey);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type indexes CardType.values(), so getItemViewType must return a valid ordinal
        // or this line throws.
        return GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[i]).createViewHolder(viewGroup, i, this.context, this.tabKey);
    }

    /**
     * Only onItemCaptured does any work: it forwards the item, bitmap and position to
     * itemListener, or drops them when no listener is set.
     */
    public CardListener cardListener = new CardListener() {
        @Override
        public void onItemBound(PageEntry pageEntry, int i) {
        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec imageSpec) {
        }

        @Override
        public void onItemCaptured(GameItem gameItem, Bitmap bitmap, int i) {
            AbsRecyclerViewAdapter.OnItemSelectedListener onItemSelectedListener = DalneZaVideoListAdapter.this.itemListener;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(gameItem, bitmap, i);
            }
        }
    };
}
