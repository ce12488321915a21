/*
 * Shows one tab's entries from the home-page data cache in a RecyclerView, always reading the live
 * list instead of keeping a copy. Each entry's loaded and order flags pick its card type and its
 * grid span. onCreateViewHolder asks GlobalCardFactory for a card of that type. onBindViewHolder
 * prepares the card attached to the item view, setting its listener, mode and params, and only
 * then calls its bind. Captures from the gender-or-talent cards reach the inherited itemListener
 * through cardListener.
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

public class InterestVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    /**
     * Cache key used by every lookup below. It is fixed at construction from the int argument, so
     * it never changes for this instance.
     */
    public String tabKey;
    /**
     * Holds the index from onPositionChanged. Each VideoLastCard receives it as mode when it
     * binds; the default is 0.
     */
    public int viewIndex = 0;

    public InterestVideoListAdapter(Context context, int i) {
        this.context = context;
        this.tabKey = androidx.appcompat.view.menu.a_2.h(i, "");
        // With stable ids, RecyclerView keys holders by getItemId, so a full refresh can keep
        // unchanged rows in place.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        // There is no diff here: the cache list is read on demand, so every visible row is
        // rebound.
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
        // Returns the entry's hashCode as its id. Two entries with the same hashCode get the same
        // id, and an entry whose hashCode changes loses its holder.
        return HomePageDataMgr.HomePageCacheHolder.cache.getEntries(dataType, this.tabKey).get(i).hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
        ArrayList<PageEntry> entries = HomePageDataMgr.HomePageCacheHolder.cache.getEntries(dataType, this.tabKey);
        if (entries != null && i < entries.size()) {
            PageEntry pageEntry = entries.get(i);
            // The loaded flag wins over order. For example, an entry with loaded true and order 1
            // yields CARD_VIDEO_LAST.
            if (pageEntry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (pageEntry.order == 1) {
                return BaseCard.CardType.CARD_VIDEO_GENDER_OR_TALENT.ordinal();
            }
        }
        // Used when there is no entry at i or neither flag applies. Whatever the base adapter
        // returns is later indexed into CardType.values().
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
                    List<PageEntry> entries = HomePageDataMgr.HomePageCacheHolder.cache.getEntries(dataType, InterestVideoListAdapter.this.tabKey);
                    // Gives 2 when the list is absent or i is out of bounds, so a layout pass
                    // before data arrives never indexes the list. For example, three entries with
                    // orders 1, 1 and 2 give spans 1, 1, 2.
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
                // The card comes from the item view's tag. Holders without a BaseCard there are
                // skipped entirely.
                if (tag != null && (tag instanceof BaseCard)) {
                    BaseCard baseCard = (BaseCard) tag;
                    if (baseCard instanceof VideoGenderTalentCard) {
                        baseCard.listener = this.cardListener;
                    } else if (baseCard instanceof VideoLastCard) {
                        ((VideoLastCard) baseCard).mode = this.viewIndex;
                    }
                    Context context2 = this.context;
                    String reporterTag = ErrorReporter.TAG;
                    // Fresh params are built for every bind and set, together with listener or
                    // mode, before bind runs so the card reads current values.
                    baseCard.params = ParamEncoder.buildParams(context2);
                    baseCard.bind(viewHolder, i, this.context, this.tabKey);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Turns the view type back into a CardType by ordinal. An out-of-range type throws here.
        return GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[i]).createViewHolder(viewGroup, i, this.context, this.tabKey);
    }

    /**
     * The first two callbacks do nothing. onItemCaptured hands the captured item, bitmap and
     * position to itemListener when one is set.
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
            AbsRecyclerViewAdapter.OnItemSelectedListener onItemSelectedListener = InterestVideoListAdapter.this.itemListener;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(gameItem, bitmap, i);
            }
        }
    };
}
