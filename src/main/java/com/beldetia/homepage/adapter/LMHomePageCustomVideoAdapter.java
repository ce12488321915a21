package com.beldetia.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.widget.FrescoImageView;
import callbacks.OffsetListener;
import homepage.cards.CardListener;
import homepage.cards.PageVisibilityChecker;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.VideoFeatureCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.List;

/**
 * The two-column video grid of a custom home tab: it shows the HOME_PAGE list that HomePageDataMgr
 * keeps under the tab's key, videos one column wide and banners across the row, and redraws when
 * that list changes.
 */
public class LMHomePageCustomVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public final Context context;
    public final String pageKey;
    public HomePageDataMgr dataMgr;
    public PageVisibilityChecker visibilityChecker;
    public OnItemSelectedListener onItemSelectedListener;
    /** Handed to every banner card, which reports the banner page shown through it. */
    public OffsetListener pageListener;
    /** The state shown by the list's last card: 0 while a page loads, then the load's outcome. */
    public int footerState;
    /** The position the page's host shows it at. */
    public int pagePosition;

    public CardListener videoListener = new CardListener() {
        @Override
        public void onStateChanged(FrescoImageView.ImageSpec spec) {
        }

        @Override
        public void onItemBound(PageEntry entry, int position) {
        }

        @Override
        public void onItemCaptured(GameItem item, Bitmap bitmap, int position) {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(item, bitmap, position);
            }
        }
    };

    public LMHomePageCustomVideoAdapter(Context context, String pageKey) {
        this.context = context;
        this.pageKey = pageKey;
        this.dataMgr = HomePageDataMgr.Holder.INSTANCE;
        setHasStableIds(true);
    }

    public List<PageEntry> getItems() {
        return dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<PageEntry> items = getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return getItems().get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        List<PageEntry> items = getItems();
        if (items != null && position < items.size()) {
            PageEntry entry = items.get(position);
            if (entry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (entry.order == 1) {
                return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
            } else if (entry.order == 1020 || entry.order == 1062) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onPositionChanged(int position) {
        this.footerState = position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> items = getItems();
                    if (items == null || position < 0 || position >= items.size()) {
                        return 2;
                    }
                    return items.get(position).order == 1 ? 1 : 2;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, pageKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        Object tag = holder.itemView.getTag(R.id.ahw);
        if (!(tag instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) tag;
        if (card instanceof VideoFeatureCard) {
            ((VideoFeatureCard) card).listener = videoListener;
        } else if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).mode = footerState;
        } else if (card instanceof BannerCard && pageListener != null) {
            ((BannerCard) card).itemShowListener = pageListener;
        }
        card.selectable = visibilityChecker != null ? visibilityChecker : selectable;
        card.encodedParams = ParamEncoder.encode(context);
        card.bindViewHolder(holder, position, context, pageKey);
    }
}
