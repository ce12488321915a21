package com.beldetia.user.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.home2.AudioListFragment;
import app.main.GameItem;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;
import homepage.cards.EmptyCardCallback;

import java.util.List;

/**
 * The audio tab's grid: each entry under the tab's data key is an audio item card, and the entry
 * marked loaded is the footer, which spans both columns.
 */
public class AudioListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public static final String DATA_KEY = AudioListFragment.dataKey;

    public Activity activity;
    public int tabPosition;

    public AudioListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    public List<PageEntry> getItems() {
        return HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, DATA_KEY);
    }

    @Override
    public int getItemCount() {
        List<PageEntry> items = getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        List<PageEntry> items = getItems();
        if (items == null || position < 0 || position >= items.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
        if (items.get(position).loaded) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        return BaseCard.CardType.CARD_AUDIO_ITEM.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> items = getItems();
                    if (items != null && position >= 0 && position < items.size() && items.get(position).loaded) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, activity, DATA_KEY);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        Object tag = holder.itemView.getTag(R.id.ahw);
        if (tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            card.listener = cardListener;
            card.selectable = selectable;
            card.bindViewHolder(holder, position, activity, DATA_KEY);
        }
    }

    public CardListener cardListener = new EmptyCardCallback() {
        @Override
        public void onItemCaptured(GameItem item, Bitmap capture, int position) {
            if (itemListener != null) {
                itemListener.onItemSelected(item, capture, position);
            }
        }
    };
}
