/*
 * Shows a home-page list as grid cards backed by the HomePageDataMgr singleton. Each method
 * decodes its own key bytes with a mask before it queries the HOME_PAGE list. Loaded entries
 * become VIDEO_LAST cards and order-1 entries become GLOBAL_ITEM cards. Cards are found through
 * the view tag on bind, given the current mode or click listener, fresh params and a decoded key,
 * and then bind themselves. As entries are shown, the game ids of their children are collected
 * into pendingUrls without duplicates.
 */
package com.beldetia.user.global.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import homepage.cards.CardListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.homepage.view.card.VideoGlobalCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import app.main.GameItem;

import app.cache4.PageEntry;

import app.async.pool.ParamEncoder;

import app.widget.FrescoImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VideoGlobalAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    /**
     * Holds the singleton, but the methods below query HomePageDataMgr.Holder.INSTANCE directly.
     */
    public HomePageDataMgr dataManager;
    /**
     * Starts at 0; onPositionChanged replaces it, and it is copied into VideoLastCards on bind.
     */
    public int viewMode = 0;
    /**
     * Game ids gathered by onEntryShown, each once, in first-seen order; nothing in this class
     * removes them.
     */
    public List<String> pendingUrls = new ArrayList<>();

    public CardListener imageListener = new CardListener() {
        @Override
        public void onStateChanged(FrescoImageView.ImageSpec spec) {

        }

        @Override
        public void onItemCaptured(GameItem item, Bitmap bitmap, int position) {
            AbsRecyclerViewAdapter.OnItemSelectedListener listener = VideoGlobalAdapter.this.itemListener;
            if (listener != null) {
                listener.onItemSelected(item, bitmap, position);
            }
        }

        @Override
        public void onItemBound(PageEntry entry, int position) {
            // Null entries, null child lists, null children and empty gameIds are all skipped.
            if (entry != null && entry.children != null) {
                for (GameItem bda : entry.children) {
                    if (bda != null && !TextUtils.isEmpty(bda.gameId)) {
                        // contains scans the whole list, so each shown child costs time linear in
                        // its size. Children with ids a, b, a add only a and b.
                        if (!pendingUrls.contains(bda.gameId)) {
                            pendingUrls.add(bda.gameId);
                        }
                    }
                }
            }
        }
    };

    public VideoGlobalAdapter(Context context) {
        super();
        this.context = context;
        dataManager = HomePageDataMgr.Holder.INSTANCE;
        // Stable ids come from getItemId, the entry's hashCode, so views stay matched across full
        // refreshes.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // XOR-decode the key with its repeating mask
        byte[] raw = {-39, -46};
        byte[] mask = {-24, -28};
        // Each raw byte is XORed with mask[m], and m wraps to 0 at the mask length. The key is
        // decoded again on every call, including every layout pass.
        for (int n = 0, m = 0; n < raw.length; n++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            raw[n] ^= mask[m];
        }
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.INSTANCE.queryList(HomePageDataMgr.DataType.HOME_PAGE, new String(raw, StandardCharsets.UTF_8));
        // A null list counts as empty, so the grid stays blank until data for the key arrives.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        byte[] raw = {49, 123};
        byte[] mask = {0, 77};
        for (int n = 0, m = 0; n < raw.length; n++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            raw[n] ^= mask[m];
        }
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.INSTANCE.queryList(HomePageDataMgr.DataType.HOME_PAGE, new String(raw, StandardCharsets.UTF_8));
        // There is no null or bounds check, so this relies on RecyclerView asking only for
        // positions below getItemCount.
        return dataList.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        byte[] raw = {91, 62};
        byte[] mask = {106, 8};
        for (int n = 0, m = 0; n < raw.length; n++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            raw[n] ^= mask[m];
        }
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.INSTANCE.queryList(HomePageDataMgr.DataType.HOME_PAGE, new String(raw, StandardCharsets.UTF_8));
        // Unlike the base type used elsewhere, -1 is returned for missing data and out-of-range
        // positions.
        if (dataList == null || position >= dataList.size()) {
            return -1;
        }

        PageEntry pageEntry = dataList.get(position);
        // loaded is checked before order, so a loaded order-1 entry draws as VIDEO_LAST.
        if (pageEntry.loaded) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        if (pageEntry.order == 1) {
            return BaseCard.CardType.CARD_GLOBAL_ITEM.ordinal();
        }
        // -1 is not a valid index into CardType.values() in onCreateViewHolder, so every shown
        // entry is expected to be loaded or to have order 1.
        return -1;
    }

    @Override
    public void onPositionChanged(int position) {
        // Only stored here; takes effect when a VideoLastCard is next bound.
        this.viewMode = position;
    }

    public List<PageEntry> getItems() {
        byte[] raw = {-12, 59};
        byte[] mask = {-59, 13};
        for (int n = 0, m = 0; n < raw.length; n++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            raw[n] ^= mask[m];
        }
        // Returns the manager's list for the decoded key, which may be null.
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.INSTANCE.queryList(HomePageDataMgr.DataType.HOME_PAGE, new String(raw, StandardCharsets.UTF_8));
        return dataList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Spans are set only when a GridLayoutManager is present at attach time.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> pageEntryList = getItems();
                    if (pageEntryList != null) {
                        // An order-1 entry spans 1; any other entry, a null list or an
                        // out-of-range position spans 2.
                        if (position >= 0 && position < pageEntryList.size()) {
                            PageEntry entry = pageEntryList.get(position);
                            if (entry.order == 1) {
                                return 1;
                            }
                        }
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // The card is stored as a view tag under R.id.ahw; views without it are not bound.
        Object item = holder.itemView.getTag(R.id.ahw);
        if (item != null && item instanceof BaseCard) {
            BaseCard card = ((BaseCard) item);
            // Only one branch runs: a VideoLastCard gets the mode, and a VideoGlobalCard gets the
            // listener that handles clicks and collects shown ids.
            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).mode = viewMode;
            } else if (card instanceof VideoGlobalCard) {
                ((VideoGlobalCard) card).listener = imageListener;
            }
            // Params are rebuilt from the context on every bind.
            card.params = ParamEncoder.getParams(context);
            byte[] raw = {-60, 124};
            byte[] mask = {-11, 74};
            // The key passed to the card is decoded again on every bind.
            for (int n = 0, m = 0; n < raw.length; n++, m++) {
                if (m >= mask.length) {
                    m = 0;
                }
                raw[n] ^= mask[m];
            }
            card.bindViewHolder(holder, position, context, new String(raw, StandardCharsets.UTF_8));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes CardType.values() directly, so it must be a real ordinal from
        // getItemViewType.
        BaseCard i = GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[viewType]);
        byte[] raw = {-104, -4};
        byte[] mask = {-87, -54};
        for (int n = 0, m = 0; n < raw.length; n++, m++) {
            if (m >= mask.length) {
                m = 0;
            }
            raw[n] ^= mask[m];
        }
        // The card creates its own view holder and gets the decoded key along with parent, type
        // and context.
        return i.createViewHolder(parent, viewType, context, new String(raw, StandardCharsets.UTF_8));
    }

}
