/*
 * Shows one home-page list as RecyclerView cards. All data comes from the HomePageDataMgr
 * singleton, queried by the HOME_PAGE type and a key decoded once in the constructor. Count, id,
 * view type and span size each query the list again instead of caching it, and onDataChanged
 * redraws everything. An entry's loaded flag and order value choose its card type, and
 * GlobalCardFactory builds that card. onBindViewHolder finds the card through the view's tag, sets
 * its listeners, styles, mode and params, then lets the card bind itself with the same key.
 */
package com.beldetia.user.global.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import homepage.cards.CardListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.homepage.view.card.GlobalCountryCard;
import com.beldetia.homepage.view.card.GlobalHeadCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import app.main.GameItem;

import callbacks.OffsetListener;

import app.cache4.PageEntry;

import app.async.pool.ParamEncoder;

import app.widget.FrescoImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GlobalThreeAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    /**
     * Identifies this adapter's list in HomePageDataMgr and is passed to every card on create and
     * bind; set once in the constructor.
     */
    public String dataKey;
    /**
     * Set by onPositionChanged and copied into each VideoLastCard when it binds, so a card shows a
     * new mode only after it is bound again.
     */
    public int viewMode = 1;
    /**
     * styleA and styleB are handed unchanged to every GlobalCountryCard at bind time.
     */
    public byte styleA;
    public byte styleB;
    /**
     * Given to banner cards only when non-null; otherwise a banner keeps whatever listener it
     * already had.
     */
    public OffsetListener bannerListener;
    public long lastClickTime;
    /**
     * Given to every GlobalHeadCard on bind; the card reaches this adapter through it.
     */
    public GlobalHeadCard.HeadClickListener headListener =
            new GlobalThreeAdapter$CountryClickHandler(this);

    public CardListener countryListener = new CardListener() {
        @Override
        public void onStateChanged(FrescoImageView.ImageSpec info) {

        }

        @Override
        public void onItemCaptured(GameItem item, Bitmap bitmap, int position) {
            // itemListener is read at click time, so a listener set after binding is still used;
            // while it is null, clicks do nothing.
            AbsRecyclerViewAdapter.OnItemSelectedListener listener = GlobalThreeAdapter.this.itemListener;
            if (listener != null) {
                listener.onItemSelected(item, bitmap, position);
            }
        }

        @Override
        public void onItemBound(PageEntry entry, int position) {

        }
    };

    public GlobalThreeAdapter(Context context) {
        super();
        // XOR-decode the key with its repeating mask
        byte[] raw = {67, -120};
        byte[] mask = {112, -71};
        // Each raw byte is XORed with the mask byte at the same index, and m wraps so a shorter
        // mask would repeat.
        for (int n = 0, m = 0; n < raw.length; n++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            raw[n] ^= mask[m];
        }
        dataKey = new String(raw, StandardCharsets.UTF_8);
        this.context = context;
        // Stable ids let RecyclerView keep views matched across notifyDataSetChanged; the ids come
        // from getItemId.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        // A full refresh: RecyclerView gets no per-item change events and rebinds every visible
        // item.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.INSTANCE.queryList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // A null list counts as empty, so nothing is shown until the manager has data for this
        // key.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.INSTANCE.queryList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // There is no null or bounds check, so this relies on RecyclerView asking only for
        // positions below getItemCount. The id is the entry's hashCode.
        return dataList.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.INSTANCE.queryList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // Missing data or a position past the end falls back to the base adapter's view type.
        if (dataList == null || position >= dataList.size()) {
            return super.getItemViewType(position);
        }

        PageEntry pageEntry = dataList.get(position);
        // loaded is checked before order, so an entry that is loaded and has order 1 gets a
        // VIDEO_LAST card, not a country card.
        if (pageEntry.loaded) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        // Orders 1, 1020 and 1034 map to country, banner and head cards; any other order uses the
        // base adapter's type.
        if (pageEntry.order == 1) {
            return BaseCard.CardType.CARD_VIDEO_GLOBAL_COUNTRY.ordinal();
        }
        if (pageEntry.order == 1020) {
            return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
        }
        if (pageEntry.order == 1034) {
            return BaseCard.CardType.CARD_GLOBAL_HEAD.ordinal();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onPositionChanged(int position) {
        // Only stored here; cards pick it up on their next bind.
        viewMode = position;
    }

    /**
     * Returns the manager's list for this key, which may be null; callers must check.
     */
    public ArrayList<PageEntry> getItems() {
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.INSTANCE.queryList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        return dataList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter is
        // attached; other managers keep their default spans.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> pageEntryList = getItems();
                    if (pageEntryList != null) {
                        // Span depends only on order. Position 4 holding an order-1 entry gets 1,
                        // while a banner or an out-of-range position gets 3. A loaded order-1
                        // entry also gets 1 even though it draws as VIDEO_LAST.
                        if (position >= 0 && position < pageEntryList.size()) {
                            PageEntry entry = pageEntryList.get(position);
                            if (entry.order == 1) {
                                return 1;
                            }
                        }
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        // The card object is stored as a tag under R.id.ahw; a view without such a tag is
        // left unbound.
        Object item = holder.itemView.getTag(R.id.ahw);
        if (item != null && item instanceof BaseCard) {
            BaseCard card = ((BaseCard) item);
            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).mode = viewMode;
            }
            // Listeners and styles are set again on every bind, so recycled views always use this
            // adapter's current values.
            if (card instanceof GlobalCountryCard) {
                ((GlobalCountryCard) card).listener = countryListener;
                ((GlobalCountryCard) card).styleA = styleA;
                ((GlobalCountryCard) card).styleB = styleB;
            } else if (card instanceof GlobalHeadCard) {
                ((GlobalHeadCard) card).listener = headListener;
            }
            // Params are rebuilt from the context on every bind, not cached.
            card.params = ParamEncoder.getParams(context);
            if (card instanceof BannerCard) {
                if (bannerListener != null) {
                    ((BannerCard) card).itemShowListener = bannerListener;
                }
            }
            // The card gets dataKey so it can read its own entry from the same list.
            card.bindViewHolder(holder, position, context, dataKey);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used as an index into CardType.values(), so it must be an ordinal from
        // getItemViewType; an out-of-range value throws ArrayIndexOutOfBoundsException.
        BaseCard i = GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[viewType]);
        return i.createViewHolder(parent, viewType, context, dataKey);
    }

}
