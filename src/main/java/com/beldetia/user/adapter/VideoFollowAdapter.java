/*
 * Shows the follow page as a RecyclerView of cards built from the shared HomePageDataMgr
 * singleton's HOME_PAGE data. The count, id, view type, span and bind methods each query the
 * manager again, with a key made by XOR-decoding a byte array, so the rows always follow the
 * manager's current cache. onDataChanged redraws every row when the manager reports a change.
 * getItemViewType picks a CardType ordinal from an entry's loaded and order fields, and
 * onCreateViewHolder turns that ordinal back into a card through CardFactory. Binding gives each
 * card its listeners, pageIndex and params, and for follow cards records each child GameItem once,
 * grouped by the entry's order.
 */
package com.beldetia.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.crypto.Strings;
import codec.StringDecoder;
import app.async.pool.ParamEncoder;
import app.main.GameItem;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.VideoFollowCard;
import com.beldetia.homepage.view.card.VideoFollowRecommendCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;
import homepage.cards.ItemActionListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFollowAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    /**
     * Child GameItems gathered while binding follow cards, keyed by the entry's order value. Each
     * list holds at most one item per gameId.
     */
    public Map<Integer, List<Object>> itemsByType;
    /**
     * Set by onPositionChanged and copied into VideoLastCard.mode when such a card is bound. It
     * starts at 1 until the first position change arrives.
     */
    public int pageIndex = 1;
    /**
     * Passed to setActionListener on every bound card. It stays null until a caller assigns it.
     */
    public ItemActionListener cardCallback = null;
    /**
     * Both style bytes are copied into each card in onCreateViewHolder, so a change reaches only
     * cards created after it.
     */
    public byte cardStyleB;
    public byte cardStyleA;

    {
        // The instance initializer runs before the constructor body, so the map exists before any
        // bind can read it.
        itemsByType = new HashMap<>();
    }

    public VideoFollowAdapter(Context context) {
        this.context = context;
        // Stable ids come from getItemId, which uses each entry's hashCode, so RecyclerView can
        // match rows across notifyDataSetChanged.
        setHasStableIds(true);
    }

    /**
     * Drops three page keys from both the manager's dataCache and its requestCache and invalidates
     * each one, so the next query for those keys finds nothing cached.
     */
    public void clear() {
        HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE;
        StringDecoder decoder = Strings.DECODER;
        String pageKey = decoder.decode(new byte[] {97, -40}, new byte[] {});
        dataMgr.dataCache.remove(pageKey);
        dataMgr.requestCache.remove(pageKey);
        dataMgr.invalidate(pageKey);
        String pageKey1 = decoder.decode(new byte[] {}, new byte[] {});
        dataMgr.dataCache.remove(pageKey1);
        dataMgr.requestCache.remove(pageKey1);
        dataMgr.invalidate(pageKey1);
        String pageKey2 = decoder.decode(new byte[] {}, new byte[] {});
        dataMgr.dataCache.remove(pageKey2);
        dataMgr.requestCache.remove(pageKey2);
        dataMgr.invalidate(pageKey2);
    }

    @Override
    public void onDataChanged() {
        // The manager does not say which rows changed, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE;
        // XOR-decode the query key
        byte[] data = {};
        byte[] key = {41, 127};
        // The decode loop XORs each byte of data with key[k]. k goes back to 0 once it passes the
        // key's end, so the key repeats across the data. The result is read as UTF-8 to form the
        // query key.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        ArrayList<PageEntry> pageEntries = dataMgr.queryData(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        // A null result from queryData counts as an empty list, so no rows are shown.
        if (pageEntries != null) {
            return pageEntries.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE;
        // XOR-decode the query key
        byte[] data = {};
        byte[] key = {9, -9};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        ArrayList<PageEntry> pageEntries = dataMgr.queryData(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        PageEntry entry = pageEntries.get(position);
        // The row id is the entry's hashCode. It stays stable only while the same entry hashes the
        // same way on each query.
        return entry.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE;
        // XOR-decode the query key
        byte[] data = {};
        byte[] key = {-96, -84};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        ArrayList<PageEntry> pageEntries = dataMgr.queryData(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        // A position past the current list, for example when the list shrank after getItemCount,
        // falls back to the undefined card.
        if (pageEntries != null && position < pageEntries.size()) {
            PageEntry entry = pageEntries.get(position);
            // The loaded flag is checked before order, so a loaded entry always becomes
            // CARD_VIDEO_LAST whatever its order.
            if (entry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            // Order 1 is split by type. For example, order 1 with type 1 gives
            // CARD_RECOMMEND_LIVE, while order 1 with type 0 gives CARD_VIDEO_FOLLOW.
            if(entry.order == (byte) 0x1) {
                if(entry.type == (byte) 0x1) {
                    return BaseCard.CardType.CARD_RECOMMEND_LIVE.ordinal();
                }
                return BaseCard.CardType.CARD_VIDEO_FOLLOW.ordinal();
            }
            // Each of these order codes maps to one title or status card. Any other order gives
            // the undefined card.
            if(entry.order == 0x419) {
                return BaseCard.CardType.CARD_FOLLOW_TITLE_ITEM.ordinal();
            }
            if(entry.order == 0x407) {
                return BaseCard.CardType.CARD_FOLLOW_ACTIVE_ITEM.ordinal();
            }
            if(entry.order == 0x427) {
                return BaseCard.CardType.CARD_FOLLOW_EMPTY_LIVE.ordinal();
            }
            if(entry.order == 0x438) {
                return BaseCard.CardType.CARD_FOLLOW_NO_LIVE.ordinal();
            }
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        } else {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup. Other layout managers are left unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> items = getItems();
                    if (items != null && position >= 0 && position < items.size()) {
                        PageEntry item = items.get(position);
                        // Order-1 entries take one span and every other row takes two, which fills
                        // the row in a two-span grid.
                        if (item.order == 0x01) {
                            return 1;
                        }
                    }
                    // 默认占满
                    return 2;
                }
            });
        }
    }

    /**
     * Uses the same decode-and-query steps as the other methods. It returns the manager's list,
     * which may be null.
     */
    public List<PageEntry> getItems() {
        HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE;
        // XOR-decode the query key
        byte[] data = {};
        byte[] key = {105, -51};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return dataMgr.queryData(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
    }
    /**
     * Only onItemCaptured does any work: it forwards the item, bitmap and position to itemListener
     * when one is set.
     */
    public CardListener imageListener = new CardListener() {
        @Override
        public void onItemBound(PageEntry ds, int pos) {

        }

        @Override
        public void onItemCaptured(GameItem slider, Bitmap bitmap, int position) {
            if (itemListener != null) {
                itemListener.onItemSelected(slider, bitmap, position);
            }
        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec pivoter) {
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        View view = holder.itemView;
        if (view == null) {
            return;
        }
        // The card is kept as the view's tag under R.id.tag_card. A holder without a BaseCard
        // there is left unbound.
        Object tag = view.getTag(R.id.tag_card);
        if (tag != null && tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            // Follow and recommend cards report captures through imageListener, and a
            // VideoLastCard receives the current pageIndex.
            if (card instanceof  VideoFollowCard || card instanceof VideoFollowRecommendCard) {
                card.listener = imageListener;
            } else if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).mode = pageIndex;
            }
            card.setActionListener(cardCallback);
            card.selectable = selectable;
            // The params are encoded again from the context on every bind.
            card.params = ParamEncoder.encode(context);
            // XOR-decode the bind key
            byte[] data = {};
            byte[] key = {57, -54};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            card.bind(holder, position, context, new String(data, StandardCharsets.UTF_8));
        }
        // Second pass: for follow cards, the bound entry's children are recorded in itemsByType.
        if (tag != null && tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE;
            // XOR-decode the query key
            byte[] data = {};
            byte[] key = {-23, -95};
            for (int i = 0, k = 0; i < 24; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            PageEntry current = dataMgr.queryData(HomePageDataMgr.DataType.HOME_PAGE,
                    new String(data, StandardCharsets.UTF_8)).get(position);
            if (current != null) {
                if (card instanceof VideoFollowCard) {
                    // The list for this order is created on first use, so it is added to the map
                    // even when the entry has no children.
                    List<Object> items = itemsByType.get(current.order);
                    if (items == null) {
                        items = new ArrayList<>();
                        itemsByType.put(current.order, items);
                    }

                    if (current.children == null || current.children.isEmpty()) {
                        return;
                    }

                    for (GameItem child : current.children) {
                        // A null child stops the scan, so the children after it in this entry are
                        // not recorded.
                        if (child == null) {
                            return;
                        }
                        boolean found = false;
                        // This is a linear search by gameId using the null-tolerant
                        // TextUtils.equals. For example, children A, B and then A again leave the
                        // list as [A, B].
                        for (Object item : items) {
                            if (item != null && item instanceof GameItem
                                    && TextUtils.equals(((GameItem) item).gameId, child.gameId)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            items.add(child);
                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal from getItemViewType, mapped back through values().
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        byte styleA = cardStyleA;
        byte styleB = cardStyleB;
        // The styles are set before createViewHolder, so the card already has them when it builds
        // its view.
        card.styleA = styleA;
        card.styleB = styleB;
        // XOR-decode the create key
        byte[] data = {};
        byte[] key = {16, 47};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        RecyclerView.ViewHolder holder = card.createViewHolder(parent, viewType,
                context, new String(data, StandardCharsets.UTF_8));
        return holder;
    }

    @Override
    public void onPositionChanged(final int pivot) {
        byte[] data = {};
        byte[] key = {-37, 47};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data1 = {};
        byte[] key1 = {76, -44};
        for (int i = 0, k = 0; i < data1.length; i++, k++) {
            if (k >= key1.length) {
                k = 0;
            }
            data1[i] ^= key1[k];
        }
        new String(data1, StandardCharsets.UTF_8);
        // The stored pivot is read on the next bind of a VideoLastCard.
        pageIndex = pivot;
    }
}
