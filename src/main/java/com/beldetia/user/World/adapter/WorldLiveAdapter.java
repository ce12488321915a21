/*
 * Backs the world live grid with the HOME_PAGE card list held by the HomePageDataMgr singleton. It
 * fetches that list again on every count, id, type and span query, using a two-byte key rebuilt
 * from a byte array and a mask by a wrapping XOR loop. Entries become CardType ordinals from their
 * loaded flag and order, and CardFactory builds one card per type. Each bind passes the display
 * mode or the player callback to the card stored on the row's tag before the card binds itself.
 * onDataChanged redraws the whole list.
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
import com.beldetia.homepage.view.card.VideoCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.home2.HomePageRequester;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 直播列表
 */
public class WorldLiveAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{

    public HomePageRequester cardCallback;
    public Context context;
    /**
     * Set by onPositionChanged and copied into a VideoLastCard on bind; changing it does not
     * trigger a rebind by itself.
     */
    public int displayMode = 0;

    public WorldLiveAdapter(Context ctx, HomePageRequester cb) {
        this.context = ctx;
        cardCallback = cb;
        // Item ids are PageEntry hashCodes from getItemId, which RecyclerView uses to match rows
        // across notifyDataSetChanged.
        setHasStableIds(true);
    }
    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // XOR-decode the bytes with the repeating mask
        byte[] data = {74, 95};
        byte[] mask = {125, 106};
        // Each byte is XORed with the mask in turn, with the mask index wrapping to 0 at
        // mask.length; here both arrays have two bytes, so no wrap occurs.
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
        byte[] data = {-16, -23};
        byte[] mask = {-57, -36};
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
        ArrayList<PageEntry> entries = HomePageDataMgr.Holder.INSTANCE.getCardList(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        // There is no null or range check here; the position is expected to lie within
        // getItemCount.
        PageEntry entry = entries.get(position);
        return entry.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        byte[] data = {-84, 53};
        byte[] mask = {-101, 0};
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
        ArrayList<PageEntry> entries = HomePageDataMgr.Holder.INSTANCE.getCardList(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        if (entries != null && position < entries.size()) {
            PageEntry pageEntry = entries.get(position);
            // A loaded entry is always CARD_VIDEO_LAST, and this is checked before the order.
            if (pageEntry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            // Order 1 becomes CARD_WORLD_AROUND and order 1067 becomes CARD_WORLD_TITLE. Every
            // other order, and any position past the end of the list, becomes
            // CARD_UNDEFINED_TYPE_CARD.
            if (pageEntry.order == 1) {
                return BaseCard.CardType.CARD_WORLD_AROUND.ordinal();
            }else if (pageEntry.order == 1067) {
                return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onPositionChanged(int mode) {
        this.displayMode = mode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Installed only if the grid manager is already set when the adapter attaches.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    byte[] data = {-87, 39};
                    byte[] mask = {-98, 18};
                    for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
                        if (maskIndex >= mask.length) {
                            maskIndex = 0;
                        }
                        data[dataIndex] ^= mask[maskIndex];
                    }
                    ArrayList<PageEntry> list = HomePageDataMgr.Holder.INSTANCE.getCardList(HomePageDataMgr.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
                    // Order 1 entries take one span and all others take three, so in a three-span
                    // grid three order-1 items share a row while titles and other cards fill a
                    // full row.
                    if (list != null && position >= 0 && position < list.size() && (list.get(position)).order == 1) {
                        return 1;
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
        View itemView = holder.itemView;
        Object tag = itemView.getTag(R.id.ahw);
        // Only rows whose tag under R.id.ahw holds a BaseCard are bound.
        if (tag != null && tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).mode = this.displayMode;
            } else if (card instanceof VideoCard) {
                ((VideoCard) card).itemClickListener = null;
                ((VideoCard) card).playerConfig = this.cardCallback;
                card.pageSource = 107;
                card.pageTab = 107;
            }
            card.selectable = this.selectable;
            // The shared fields are set on every card, then bindView runs last so it sees them.
            card.encodedParam = ParamEncoder.encode(context);
            byte[] data = {-69, 94};
            byte[] mask = {-116, 107};
            for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                data[dataIndex] ^= mask[maskIndex];
            }
            card.bindView(holder, position, this.context, new String(data, StandardCharsets.UTF_8));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The argument named position is the view type, an ordinal from getItemViewType mapped
        // back through CardType.values().
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[position]);
        byte[] data = {3, 7};
        byte[] mask = {52, 50};
        for (int dataIndex = 0, maskIndex = 0; dataIndex < data.length; dataIndex++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
        }
       return card.createViewHolder(parent, position, this.context, new String(data, StandardCharsets.UTF_8));
    }

}
