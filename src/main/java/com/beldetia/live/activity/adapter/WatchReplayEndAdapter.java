/*
 * Feeds a RecyclerView from HomePageDataMgr's HOME_PAGE entries stored under a key that the
 * constructor decodes. Every count, id, view-type and span query re-reads that list from the
 * singleton, so the adapter keeps no copy and onDataChanged only needs notifyDataSetChanged.
 * Entries with order 1 become one-span ReplayEndVideoCard items, and all others become three-span
 * UndefinedTypeCard items. Binding goes through the BaseCard held in the item view's tag, and
 * captured-item events from cards are passed on to itemListener.
 */
package com.beldetia.live.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.ReplayEndVideoCard;
import com.beldetia.homepage.view.card.UndefinedTypeCard;
import com.plusme.live.R;

import app.main.GameItem;

import homepage.cards.CardListener;

import app.cache4.PageEntry;

import app.async.pool.ParamEncoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WatchReplayEndAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {


    public String dataKey;

    public Context mContext;

    public WatchReplayEndAdapter(Context context) {
        // XOR-decode the data key
        byte[] keyBytes = {76, -100};
        byte[] mask = {122, -85};
        int i = 0;
        int j = 0;
        while (i < 2) {
            // The mask index wraps back to 0 so a shorter mask would repeat over the key; with two
            // key bytes and two mask bytes, the loop ends before j reaches 2.
            if (j >= 2) {
                j = 0;
            }
            keyBytes[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The XOR result is read as UTF-8, and this key selects the list in every HomePageDataMgr
        // lookup below.
        dataKey = new String(keyBytes, charset);

        this.mContext = context;
        // Stable ids come from getItemId, so RecyclerView can match rows across the full refreshes
        // from onDataChanged.
        setHasStableIds(true);

    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<PageEntry> list = HomePageDataMgr.SingletonHolder.INSTANCE.getPageEntryAllList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // A missing list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<PageEntry> list = HomePageDataMgr.SingletonHolder.INSTANCE.getPageEntryAllList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);

        // The id is the PageEntry's hashCode, which is what setHasStableIds(true) relies on.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> list = HomePageDataMgr.SingletonHolder.INSTANCE.getPageEntryAllList(HomePageDataMgr.DataType.HOME_PAGE, dataKey + "");
        // A null list or an out-of-range position falls back to the undefined card type.
        if (list != null && position < list.size()) {
            if (list.get(position).order == 1) {
                return BaseCard.CardType.CARD_REPLAY_END_VIDEO_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager: order-1 entries take span
        // size 1 and every other position takes 3, matching the view types from getItemViewType.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> list = HomePageDataMgr.SingletonHolder.INSTANCE.getPageEntryAllList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
                    if (list != null && position >= 0 && position < list.size() && list.get(position).order == 1) {
                        return 1;
                    } else {
                        return 3;
                    }

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // The card object is read from the item view's R.id.ahw tag; a view whose tag is not a
            // BaseCard is left unbound.
            Object tag = holder.itemView.getTag(R.id.ahw);
            if (tag instanceof BaseCard) {
                BaseCard baseCard = ((BaseCard) tag);
                // Listener and handler are assigned before bindViewHolder so the card already has
                // them while binding.
                baseCard.listener = cardEventListener;
                baseCard.handler = ParamEncoder.anEncode(mContext);
                baseCard.bindViewHolder(holder, position, mContext, dataKey);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the undefined card builds a ReplayEndVideoCard, which covers the two
        // values getItemViewType returns.
        BaseCard baseCard = (viewType == BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal()) ? new UndefinedTypeCard() : new ReplayEndVideoCard();
        return baseCard.createViewHolder(parent, viewType, mContext, dataKey);
    }

    /**
     * Only onItemCaptured acts: it forwards the item, bitmap and image type to itemListener when
     * one is set; the other two callbacks are empty.
     */
    public CardListener cardEventListener = new CardListener() {
        @Override
        public void onItemBound(PageEntry pageEntry, int position) {

        }

        @Override
        public void onItemCaptured(GameItem item, Bitmap bitmap, int imageType) {
            if (itemListener != null) {
                itemListener.onItemSelected(item, bitmap, imageType);
            }
        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec spec) {

        }
    };

    @Override
    public void onPositionChanged(int headerCount) {

    }
}
