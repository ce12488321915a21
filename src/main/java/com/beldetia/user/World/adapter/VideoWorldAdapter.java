/*
 * Drives the world video grid from the card list kept by the HomePageDataMgr singleton rather than
 * from a list it owns. Each count, id, view-type and span lookup fetches the HOME_PAGE card list
 * afresh, keyed by a short string rebuilt in place from a byte array and a mask, so the adapter
 * always reflects the manager's current data, and onDataChanged simply redraws everything. View
 * types are CardType ordinals chosen from each entry's loaded flag and order value.
 * onCreateViewHolder turns the ordinal back into a card through CardFactory, and onBindViewHolder
 * wires adapter state into the card found on the row's tag before the card binds itself.
 */
package com.beldetia.user.World.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.CountdownCard;
import com.beldetia.homepage.view.card.OutlayVideoCard;
import com.beldetia.homepage.view.card.PlaceholderCard;
import com.beldetia.homepage.view.card.VideoInfoCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.homepage.view.card.WorldSelectCountryCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.home2.HomePageRequester;
import homepage.cards.ItemActionListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public class VideoWorldAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public static final String LABEL;
    /**
     * Passed to select-country, countdown and placeholder cards at bind time.
     */
    public ItemActionListener dataFilter;
    public HomePageRequester cardCallback;
    public Context context;
    /**
     * Holds the latest value from onPositionChanged; it reaches a VideoLastCard only on that
     * card's next bind.
     */
    public int cardMode = 0;

    static {
        // XOR-decode the bytes with the repeating mask
        byte[] data = {-84, 22, -98, 26, -107, 40, -107, 13, -106, 27, -69, 27, -101, 15, -114, 26, -120};
        byte[] mask = {-6, 127};
        // Each data byte is XORed with mask[maskIndex], and maskIndex wraps back to 0 once it
        // reaches mask.length, so a 2-byte mask is applied as 0,1,0,1 across all 17 bytes; every
        // method below uses the same loop.
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
        LABEL = new String(data, StandardCharsets.UTF_8);
    }

    public VideoWorldAdapter(Context ctx, HomePageRequester cb) {
        context = ctx;
        cardCallback = cb;
        // Stable ids come from getItemId, which uses each PageEntry's hashCode.
        setHasStableIds(true);
    }
    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        byte[] data = {33, 25, 38};
        byte[] mask = {16, 41};
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
        ArrayList<PageEntry> listEntry = HomePageDataMgr.Holder.INSTANCE.getCardList(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        return listEntry == null ? 0 : listEntry.size();
    }

    @Override
    public long getItemId(int position) {
        byte[] data = {-58, -121, -63};
        byte[] mask = {-9, -73};
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
        ArrayList<PageEntry> listEntry = HomePageDataMgr.Holder.INSTANCE.getCardList(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        // There is no null or range check here; the position is expected to come from within
        // getItemCount.
        PageEntry entry = listEntry.get(position);
        return entry.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        byte[] data = {36, -80, 35};
        byte[] mask = {21, -128};
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
        ArrayList<PageEntry> entries = HomePageDataMgr.Holder.INSTANCE.getCardList(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        if (entries != null && position < entries.size()) {
            PageEntry pageEntry = entries.get(position);

            // The loaded flag wins over order: a loaded entry is always drawn as CARD_VIDEO_LAST,
            // whatever its order.
            if (pageEntry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            int order = pageEntry.order;
            // Each recognised order value maps to one world card type, and orders 1 and 1078 share
            // CARD_WORLD_CURRENT_RANK. Any other order, or a position past the end of the list,
            // falls through to CARD_UNDEFINED_TYPE_CARD.
            if( order== 1075) {
                return BaseCard.CardType.CARD_WORLD_SELECT_COUNTRY.ordinal();
            }else if( order== 1064) {
                return BaseCard.CardType.CARD_WORLD_LEADERBOARD.ordinal();
            }else if( order== 1074) {
                return BaseCard.CardType.CARD_WORLD_LAST_RANK.ordinal();
            }else if( order== 1066) {
                return BaseCard.CardType.CARD_WORLD_RANK_HEAD.ordinal();
            }else if( order== 1076) {
                return BaseCard.CardType.CARD_WORLD_LOW_DATA_ITEM.ordinal();
            }else if( order== 1067) {
                return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
            }else if (order == 1 || order == 1078) {
                return BaseCard.CardType.CARD_WORLD_CURRENT_RANK.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onPositionChanged(int mode) {
        // The mode is only stored and no notify is issued, so cards that are already bound keep
        // the old mode until they are rebound.
        this.cardMode = mode;
    }


    public ArrayList<PageEntry> getDataList() {
        byte[] data = {43, -28, 44};
        byte[] mask = {26, -44};
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
        return HomePageDataMgr.Holder.INSTANCE.getCardList(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span rule is installed only when the RecyclerView already has a GridLayoutManager at
        // attach time; any other layout manager keeps its own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> entries = getDataList();
                    if (entries != null && position >= 0 && position < entries.size()) {
                        int pageOrder = entries.get(position).order;
                        // Entries with order 1066 or 1 take one span. Everything else takes two,
                        // including null lists and out-of-range positions, so those two kinds of
                        // entry can sit side by side when the grid has two spans.
                        if (pageOrder == 1066) {
                            return 1;
                        } else if (pageOrder == 1) {
                            return 1;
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
        View itemView = holder.itemView;
        // The card instance lives on the row's tag under R.id.ahw; a row without a BaseCard tag is
        // left unbound.
        Object tag = itemView.getTag(R.id.ahw);
        if (tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            // Only the first matching type gets its extra wiring; the shared fields below are set
            // for every card.
            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).mode = this.cardMode;
            } else if (card instanceof WorldSelectCountryCard) {
                card.setItemActionListener(this.dataFilter);
            }else if (card instanceof CountdownCard) {
                card.setItemActionListener(this.dataFilter);
            }else if (card instanceof VideoInfoCard) {
                ((VideoInfoCard) card).callback = this.cardCallback;
                // Video info cards and outlay video cards both get the request callback and a
                // source and page type of 106.
                card.pageSource = 106;
                card.pageTab = 106;
            } else if (card instanceof OutlayVideoCard) {
                ((OutlayVideoCard) card).callback = this.cardCallback;
                card.pageSource = 106;
                card.pageTab = 106;
            } else if (card instanceof PlaceholderCard) {
                card.setItemActionListener(this.dataFilter);
            }

            card.selectable = this.selectable;
            // Re-encoded from the context on every bind rather than cached.
            card.encodedParam = ParamEncoder.encode(context);
            byte[] data = {-5, -45, -4};
            byte[] mask = {-54, -29};
            for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                data[dataIndex] ^= mask[maskIndex];
            }
            // The card binds last, after all the fields above are set, so it sees the current
            // mode, listeners and encoded param.
            card.bindView(holder, position, this.context, new String(data, StandardCharsets.UTF_8));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int named position is the view type from getItemViewType, used as an index into
        // CardType.values(); an ordinal outside that array would throw.
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[position]);
        byte[] data = {82, -61, 85};
        byte[] mask = {99, -13};
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
        return card.createViewHolder(parent, position, this.context, new String(data, StandardCharsets.UTF_8));
    }
}
