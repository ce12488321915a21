/*
 * Feeds a RecyclerView from HomePageDataMgr's home-page list for one tab key, without holding
 * items itself, so every count, type and bind reads the shared list. getItemViewType maps each
 * entry to a card type ordinal, and onCreateViewHolder asks CardFactory for the matching BaseCard.
 * onBindViewHolder hands the card its context, tab key, selection state and encoded params. The
 * manager's change callback triggers a full rebind, and card taps are forwarded to itemListener.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.GoldGameCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import app.main.GameItem;

import homepage.cards.CardListener;

import app.cache4.PageEntry;

import app.async.pool.ParamEncoder;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public String tabKey;
    public Context context;
    /**
     * Last value from onPositionChanged, copied into VideoLastCard.mode each time such a card is
     * bound.
     */
    public int listState = 0;

    public FeedAdapter(Context context, String str) {
        this.context = context;
        this.tabKey = str;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        String str = HomePageDataMgr.TAG;
        // The shared list is looked up on every call, and a null list counts as empty.
        List<PageEntry> dataList = HomePageDataMgr.DataMgrHolder.instance
                .getDataList(HomePageDataMgr.DataType.HOME_PAGE, tabKey);
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int index) {
        String str = HomePageDataMgr.TAG;

        ArrayList<PageEntry> dataList = HomePageDataMgr.DataMgrHolder.instance
                .getDataList(HomePageDataMgr.DataType.HOME_PAGE, tabKey);

        // Missing data or an index past the end falls back to the undefined card type.
        if (dataList != null && index < dataList.size()) {
            PageEntry item = dataList.get(index);
            // loaded is checked first, so a loaded entry is always a video-last card whatever its
            // order. Otherwise order 1, 1020 and 1046 choose the gold game, banner and operation
            // cards.
            if (item.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (item.order == 1) {
                return BaseCard.CardType.CARD_GOLD_GAME.ordinal();
            } else if (item.order == 1020) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            } else if (item.order == 1046) {
                return BaseCard.CardType.CARD_GAME_OPERATION_ITEM.ordinal();
            }

        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onPositionChanged(int i) {
        this.listState = i;
    }

    /*
     * 绑定 ViewHolder
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        if (holder != null && holder.itemView != null) {
            // The card is found through the R.id.ahw tag on the item view. Views without a
            // BaseCard tag are left unbound.
            Object tagx = holder.itemView.getTag(R.id.ahw);
            if (tagx instanceof BaseCard) {
                BaseCard tagy = (BaseCard) tagx;
                if (tagy instanceof VideoLastCard) {
                    ((VideoLastCard) tagy).mode = listState;
                } else if (tagy instanceof GoldGameCard) {
                    // Only gold game cards get cardListener, so only their taps reach
                    // itemListener.
                    tagy.listener = cardListener;
                }

                tagy.selectable = selectable;
                // Params are encoded again on every bind.
                tagy.encodedParams = ParamEncoder.encode(context);
                tagy.bindViewHolder(holder, index, context, tabKey);
            }
        }
    }

    /*
     * 创建 ViewHolder
     */
    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // type is an ordinal from getItemViewType, so values()[type] gets back the same CardType
        // constant.
        BaseCard card = CardFactory
                .getCard(BaseCard.CardType.values()[type]);
        return card.createViewHolder(parent, type, context, tabKey);
    }

    /* 卡片 事件监听 */
    public CardListener cardListener = new CardListener() {
        @Override
        public void onItemCaptured(GameItem record, Bitmap bitmap, int index) {
            // The tap is forwarded only when an itemListener has been set; otherwise it is
            // dropped.
            AbsRecyclerViewAdapter.OnItemSelectedListener listener = FeedAdapter.this.itemListener;
            if (listener != null) {
                listener.onItemSelected(record, bitmap, index);
            }
        }

        @Override
        public void onItemBound(PageEntry item, int i) {

        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec spec) {

        }
    };
}
