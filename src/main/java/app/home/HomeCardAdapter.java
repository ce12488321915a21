/*
 * Feeds a RecyclerView with the home-page entries that HomePageDataMgr keeps under this adapter's
 * tabKey. Every count, id and view-type query re-reads that shared list instead of holding a copy.
 * getItemViewType maps each PageEntry to a BaseCard.CardType ordinal, and onCreateViewHolder turns
 * the ordinal back into a card through CardFactory. Binding reads the card from the item view's
 * tag, gives it listeners and settings, then lets the card bind itself. A grid span lookup makes
 * order-1 entries one span wide and all others two.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homefeed.callbacks.Category;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.widget.FrescoImageView;

import app.async.pool.ParamEncoder;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.VideoGameCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;

import callbacks.OffsetListener;

import java.util.ArrayList;
import java.util.List;

public class HomeCardAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Highest position bound so far. It only grows.
     */
    public int maxBoundPosition;
    /**
     * Key for this adapter's entries in HomePageDataMgr. Type 1 builds a suffix key from the
     * category id; any other type builds a prefix key.
     */
    public String tabKey;
    public Context context;

    public OffsetListener bannerCallback;
    /**
     * Set through onPositionChanged and copied into each VideoLastCard's mode when it binds.
     */
    public int gridSpan = 0;

    public HomePageDataMgr dataMgr;

    public CardListener cardActionListener = new CardListener() {
        @Override
        public void onItemBound(PageEntry entry, int position) {}

        @Override
        public void onItemCaptured(GameItem item, Bitmap bitmap, int position) {
            // Only item captures are passed on, to the inherited itemListener. Bound and state
            // events are ignored.
            if (itemListener != null) {
                itemListener.onItemSelected(item, bitmap, position);
            }
        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec spec) {}
    };

    public HomeCardAdapter(Context context, int categoryId, int type) {
        this.context = context;
        this.tabKey = type == 1 ? Category.buildSuffixKey(categoryId) : Category.buildPrefixKey(categoryId);
        String tag = HomePageDataMgr.tag;
        this.dataMgr = HomePageDataMgr.HomePageCacheHolder.instance;
        // Stable ids come from each entry's hashCode, so two equal entries in one list would share
        // an id.
        setHasStableIds(true);
    }

    public void clear() {
        String print = "" + this.tabKey;
        // Removes this tab's entries from the shared manager, then redraws the now empty list.
        this.dataMgr.clearData(print);
        notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        String tag = HomePageDataMgr.tag;
        List<PageEntry> items = HomePageDataMgr.HomePageCacheHolder.instance.queryList(HomePageDataMgr.DataType.HOME_PAGE, "" + tabKey);
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int pos){
        String tag = HomePageDataMgr.tag;
        // This assumes the list exists and pos is in range. Unlike getItemCount, there is no null
        // check here.
        PageEntry item = HomePageDataMgr.HomePageCacheHolder.instance.queryList(HomePageDataMgr.DataType.HOME_PAGE, "" + tabKey).get(pos);
        return (long) item.hashCode();
    }

    @Override
    public int getItemViewType(int pos) {
        int type;
        String tag = HomePageDataMgr.tag;
        List<PageEntry> items = HomePageDataMgr.HomePageCacheHolder.instance.queryList(HomePageDataMgr.DataType.HOME_PAGE, "" + tabKey);
        if (items != null && pos < items.size()) {
            PageEntry item = items.get(pos);
            // A loaded entry always becomes a VIDEO_LAST card, whatever its order value. Otherwise
            // order 1, 1020 and 1046 choose game, banner and operation cards, and anything else is
            // undefined.
            if (item.loaded) {
                type = BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else {
                switch (item.order) {
                    case 1:
                        type = BaseCard.CardType.CARD_VIDEO_GAME.ordinal();
                        break;
                    case 1020:
                        type = BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
                        break;
                    case 1046:
                        type = BaseCard.CardType.CARD_GAME_OPERATION_ITEM.ordinal();
                        break;
                    default:
                        type = BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
                        break;
                }
            }
        } else {
            type = BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
        return type;
    }

    @Override
    public void onPositionChanged(int position) {
        this.gridSpan = position;
    }

    public ArrayList<PageEntry> getItems() {
        String tag = HomePageDataMgr.tag;
        return HomePageDataMgr.HomePageCacheHolder.instance.queryList(HomePageDataMgr.DataType.HOME_PAGE, "" + tabKey);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recycler) {
        super.onAttachedToRecyclerView(recycler);
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    // Order-1 entries take one span. Every other entry, and any position outside
                    // the list, takes two.
                    List<PageEntry> items = getItems();
                    if (items != null && pos >= 0 && pos < items.size()) {
                        PageEntry item = items.get(pos);
                        return item.order == 1 ? 1 : 2;
                    } else {
                        return 2;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder != null) {
            View view = holder.itemView;
            if (view != null) {
                // The card is read back from the view's tag. A view without a BaseCard tag is not
                // bound, but its position still counts toward maxBoundPosition.
                Object tag = view.getTag(R.id.ahw);
                if (tag != null && tag instanceof BaseCard) {
                    BaseCard card = (BaseCard) tag;
                    // Listeners and settings are injected on every bind, because recycled views
                    // may be rebound at new positions.
                    if (card instanceof VideoLastCard) {
                        ((VideoLastCard) card).mode = this.gridSpan;
                    } else if (card instanceof VideoGameCard) {
                        ((VideoGameCard) card).listener = this.cardActionListener;
                    }
                    card.selectable = selectable;
                    // The wrapper is re-encoded from the context on each bind.
                    card.wrapper = ParamEncoder.encode(context);
                    if (card instanceof BannerCard && this.bannerCallback != null) {
                        BannerCard bannerCard = (BannerCard) card;
                        bannerCard.itemShowListener = this.bannerCallback;
                    }
                    card.bindViewHolder(holder, pos, this.context, this.tabKey);
                }
                if (pos > this.maxBoundPosition) {
                    this.maxBoundPosition = pos;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeVal) {
        // typeVal is the ordinal returned by getItemViewType, turned back into the same CardType.
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[typeVal]);
        return card.createViewHolder(parent, typeVal, this.context, this.tabKey);
    }
}
