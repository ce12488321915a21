/*
 * Shows the HOME_PAGE entries for one category, 9 by default, as a RecyclerView of cards from the
 * HomePageDataMgr singleton, and rebuilds every row on each data change. Each callback queries the
 * manager again using categoryId in decimal, so the rows follow its cache. An entry's loaded flag
 * and order code choose a CardType ordinal: order 1 gives a new-video card and 0x3fc gives a
 * banner. onCreateViewHolder turns that ordinal back into a card through CardFactory. On bind,
 * each card receives the selection state, encoded params, the last position, and either the
 * capture listener or the banner's offsetListener.
 */
package com.beldetia.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.async.pool.ParamEncoder;
import app.main.GameItem;
import app.text.TextBuilder;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.homepage.view.card.VideoNewCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;
import homepage.cards.EmptyCardCallback;

import java.util.ArrayList;
import java.util.List;

import callbacks.OffsetListener;

public class VideoNewAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Set to the shared singleton in the constructor.
     */
    public HomePageDataMgr dataMgr;
    public homepage.cards.PageVisibilityChecker selectable;
    /**
     * Set by onPositionChanged and copied into VideoLastCard.mode on bind.
     */
    public int lastCardIndex = 0;
    public Context context;
    /**
     * The query key defaults to category 9, which is read as "9".
     */
    public int categoryId = 9;
    /**
     * Given to banner cards as itemShowListener, but only when it is non-null.
     */
    public OffsetListener offsetListener;

    public VideoNewAdapter(Context context) {
        this.context = context;
        dataMgr = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE;
        // Stable ids are the entries' hashCodes.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<PageEntry> pageEntries = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE.queryData(HomePageDataMgr.DataType.HOME_PAGE, "" + categoryId);
        // A null result means no rows.
        return pageEntries != null ? pageEntries.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        PageEntry entry = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE.queryData(HomePageDataMgr.DataType.HOME_PAGE, "" + categoryId).get(position);
        return entry.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> pageEntries = HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE.queryData(HomePageDataMgr.DataType.HOME_PAGE, "" + categoryId);
        // A position beyond the current list gives the undefined card.
        if (pageEntries == null || position >= pageEntries.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
        PageEntry entry = pageEntries.get(position);
        // The loaded flag wins over the order code.
        if (entry.loaded) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        // For example, order 0x3fc gives CARD_BANNER_ITEM, and any unlisted order gives the
        // undefined card.
        switch (entry.order) {
            case 0x01:
                return BaseCard.CardType.CARD_VIDEO_NEW.ordinal();
            case 0x3fc:
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            default:
                break;
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onPositionChanged(final int pivot) {
        lastCardIndex = pivot;
    }

    public List<PageEntry> getItems() {
        return HomePageDataMgr.DataMgrHolder.SINGLETON_INSTANCE.queryData(HomePageDataMgr.DataType.HOME_PAGE, "" + categoryId);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> items = getItems();
                    if (items != null && position >= 0 && position < items.size()) {
                        PageEntry item = items.get(position);
                        // Order-1 cards take one span and every other row takes three, which fills
                        // a three-span grid row.
                        if (item.order == 0x01) {
                            return 1;
                        }
                    }
                    // 默认占满
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        View view = holder.itemView;
        if (view == null) {
            return;
        }

        // The BaseCard is read from the view's tag under R.id.tag_card. Without one, nothing is
        // bound.
        Object tag = view.getTag(R.id.tag_card);
        if (tag != null && tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            // A VideoLastCard receives the last position, and a VideoNewCard receives
            // imageListener as its callback.
            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).mode = lastCardIndex;
            } else if (card instanceof VideoNewCard) {
                ((VideoNewCard) card).callback = imageListener;
            }

            card.selectable = selectable;
            card.params = ParamEncoder.encode(context);

            // A null offsetListener leaves the banner's existing itemShowListener untouched.
            if(card instanceof BannerCard) {
                if(offsetListener != null) {
                    ((BannerCard) card).itemShowListener = offsetListener;
                }
            }

            // The card receives a key built from categoryId.
            card.bind(holder, position, context, TextBuilder.concat(new StringBuilder(), categoryId, ""));
        }
    }

    /**
     * Only onItemCaptured is overridden, and it forwards to itemListener when one is set.
     */
    public CardListener imageListener = new EmptyCardCallback() {
        @Override
        public void onItemCaptured(GameItem param, Bitmap bitmap, int position) {
            if (itemListener != null) {
                itemListener.onItemSelected(param, bitmap, position);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal returned by getItemViewType, turned back into a card by
        // CardFactory.
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        RecyclerView.ViewHolder holder = card.createViewHolder(parent, viewType, context, TextBuilder.concat(new StringBuilder(), categoryId, ""));
        return holder;
    }

}
