/*
 * Shows the entries of one group from the shared HomePageDataMgr list (HOME_PAGE type, looked up
 * by groupKey) as cards in a RecyclerView. The count, item ids and view types are read from that
 * list on every call, and no copy is kept. onDataChanged redraws every item when the manager
 * reports a change. Views come from GlobalCardFactory, chosen by the view type. At bind time, the
 * BaseCard stored in the item view's tag is given listeners, the current position and encoded
 * params before bindView runs.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import common.Constants;
import app.main.GameItem;
import app.async.pool.ParamEncoder;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.AppCard;
import homepage.cards.CardListener;
import homepage.cards.ItemActionListener;
import homepage.cards.LinkCard;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class LetterGroupLiveAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    /**
     * Holds the last position passed to onPositionChanged. It is copied into VideoLastCard.mode
     * only when a card is bound, so cards that are already bound keep the old value until they are
     * bound again.
     */
    public int currentIndex = 0;

    public String groupKey;

    /**
     * Given to AppCard instances at bind time. Only onItemCaptured acts: it forwards the item,
     * bitmap and position to itemListener, and only when itemListener is set.
     */
    public CardListener cardListener = new CardListener() {

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec imageSpec) {

        }

        @Override
        public void onItemCaptured(GameItem itemModel, Bitmap bitmap, int position) {
            if (itemListener != null) {
                itemListener.onItemSelected(itemModel, bitmap, position);
            }
        }

        @Override
        public void onItemBound(PageEntry item, int position) {
        }
    };
    /**
     * Handed to LinkCard instances on each bind. If it was never assigned, null is passed on.
     */
    public ItemActionListener cardInteraction;

    public LetterGroupLiveAdapter(Context context) {
        this.context = context;
        byte[] encoded = {};
        byte[] key = {0x7e, 0x1c};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR-decode the group key
        while (index < length) {
            // Wraps the key index so the two-byte key repeats. For example, the third byte is
            // XORed with key[0] again.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        groupKey = new String(encoded, charset);
        // With stable ids, RecyclerView uses getItemId to match items across notifyDataSetChanged
        // instead of treating every row as new.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        String tag = HomePageDataMgr.TAG;
        ArrayList<PageEntry> entries = HomePageDataMgr.SingletonHolder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, groupKey);

        // A missing list counts as zero items.
        return entries != null ? entries.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // 根据对象hashCode确定key
        String tag = HomePageDataMgr.TAG;
        // The id is the entry's hashCode, so two entries with equal hash codes get the same id.
        PageEntry pageEntry = HomePageDataMgr.SingletonHolder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, groupKey).get(position);
        return pageEntry.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        String tag = HomePageDataMgr.TAG;
        ArrayList<PageEntry> list = HomePageDataMgr.SingletonHolder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, groupKey);

        // Returns -1 when there is no list or the position is past its end.
        if (list == null || position >= list.size())
            return -1;

        PageEntry item = list.get(position);
        // The loaded flag is checked first: a loaded entry becomes CARD_VIDEO_LAST whatever its
        // order. Unloaded entries are mapped by order value, and any other order gives -1.
        if (item.loaded) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        } else if (item.order == 1) {
            return BaseCard.CardType.CARD_GROUP_VIDEO.ordinal();
        } else if (item.order == 1068) {
            return BaseCard.CardType.CARD_GROUP_BANNER.ordinal();
        } else if (item.order == 1067) {
            return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
        }
        return -1;
    }

    @Override
    public void onPositionChanged(int position) {
        currentIndex = position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null)
            return;
        // The card object lives in the view's tag under R.id.ahw. Views whose tag is not a
        // BaseCard are left unbound.
        Object tag = holder.itemView.getTag(R.id.ahw);
        if (tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            // This is an else-if chain, so a card matching an earlier type never receives the
            // settings of a later branch.
            if (card instanceof AppCard) {
                card.listener = cardListener;
            } else if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).mode = currentIndex;

            } else if (card instanceof LinkCard) {
                card.setCardInteraction(this.cardInteraction);

            }
            String constantsTag = Constants.TAG;
            // Params are encoded again from the context on every bind.
            card.cardParams = ParamEncoder.encode(context);

            card.bindView(holder, position, context, groupKey);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal produced by getItemViewType, mapped back through
        // values().
        return GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[viewType]).createView(parent, viewType, context, groupKey);
    }

}
