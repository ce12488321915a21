/*
 * A grid adapter for the home page that hands each row to a BaseCard chosen by view type. Every
 * callback reads the HOME_PAGE list from HomePageDataMgr, using a two-byte key built with the same
 * XOR loop each time. View types are BaseCard.CardType ordinals, so onCreateViewHolder can map
 * them back through GlobalCardFactory. On bind, the card stored in the item view's tag receives
 * either loadState or cardListener depending on its class, gets a fresh encoder, and binds itself.
 * Stable ids come from entry hash codes.
 */
package app.listdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.homepage.view.card.VideoGameCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Description: 首页的 自定义 spanSize 的RecycleView.Adapter
 */
public class HomeCardGridAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    /**
     * Set by onPositionChanged; given to VideoLastCard as its mode each time such a card is bound.
     */
    public int loadState;
    /**
     * Only onItemCaptured acts, forwarding to itemListener when one is set; the other two
     * callbacks do nothing.
     */
    public CardListener cardListener;

    public HomeCardGridAdapter(Context context) {
        loadState = 0;
        cardListener = new CardListener() {
            @Override
            public void onItemBound(PageEntry entry, int position) {

            }

            @Override
            public void onStateChanged(FrescoImageView.ImageSpec spec) {

            }

            @Override
            public void onItemCaptured(GameItem game, Bitmap obj, int position) {
                if (itemListener != null) {
                    itemListener.onItemSelected(game, obj, position);
                }
            }
        };

        this.context = context;
        // With stable ids, RecyclerView matches views across notifyDataSetChanged through
        // getItemId.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Byte i of d0 is XORed with k[i mod 2]; every method here builds its key the same way.
        byte[] d0 = {-59, 116};
        byte[] k = {-16, 76};
        for (int i = 0, j = 0; i < d0.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            d0[i] ^= k[j];
        }
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, new String(d0, StandardCharsets.UTF_8));
        // A null list counts as empty, giving zero items.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        byte[] d0 = {-57, -34};
        byte[] k = {-14, -26};
        for (int i = 0, j = 0; i < d0.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            d0[i] ^= k[j];
        }
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, new String(d0, StandardCharsets.UTF_8));
        PageEntry entry = dataList.get(position);
        // The id is the entry's hashCode, so two entries with equal hash codes share an id.
        return entry.hashCode();
    }


    @Override
    public int getItemViewType(int position) {
        byte[] d0 = {-94, -30};
        byte[] k = {-105, -38};
        for (int i = 0, j = 0; i < d0.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            d0[i] ^= k[j];
        }
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, new String(d0, StandardCharsets.UTF_8));
        // Loaded entries map to CARD_VIDEO_LAST and order-1 entries to CARD_VIDEO_GAME. All
        // others, and out-of-range positions, take the base adapter's type, which must also be a
        // valid CardType ordinal.
        if (dataList != null && position < dataList.size()) {
            PageEntry entry = dataList.get(position);
            if (entry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (entry.order == 1) {
                return BaseCard.CardType.CARD_VIDEO_GAME.ordinal();
            } else {
                return super.getItemViewType(position);
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onPositionChanged(int position) {
        loadState = position;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    byte[] d0 = {-70, -117};
                    byte[] k = {-113, -77};
                    for (int i = 0, j = 0; i < d0.length; i++, j++) {
                        if (j >= k.length) {
                            j = 0;
                        }
                        d0[i] ^= k[j];
                    }
                    ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, new String(d0, StandardCharsets.UTF_8));
                    // Out-of-range or negative positions get two spans here; only an order-1 entry
                    // within the list takes one.
                    if (dataList != null && position >= 0 && position < dataList.size()) {
                        PageEntry entry = dataList.get(position);
                        if (entry.order == 1) {
                            return 1;
                        }
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        if (null != holder1 && null != holder1.itemView) {
            // 获取item view上绑定的view object
            Object o = holder1.itemView.getTag(R.id.ahw);
            if (null == o) {
                return;
            }

            if (o instanceof BaseCard) {
                BaseCard card = (BaseCard) o;
                // Last cards receive the current loadState as their mode, and game cards receive
                // cardListener.
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).mode = loadState;
                } else if (card instanceof VideoGameCard) {
                    ((VideoGameCard) card).listener = cardListener;
                }
                // A new encoder is built from the context on every bind.
                card.encoder = ParamEncoder.from(context);
                byte[] d0 = {-51, 56};
                byte[] k = {-8, 0};
                for (int i = 0, j = 0; i < d0.length; i++, j++) {
                    if (j >= k.length) {
                        j = 0;
                    }
                    d0[i] ^= k[j];
                }
                card.bindViewHolder(holder1, position, context, new String(d0, StandardCharsets.UTF_8));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes CardType.values(), so it must be an ordinal produced by
        // getItemViewType; any other value throws ArrayIndexOutOfBoundsException.
        BaseCard card = GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[viewType]);
        byte[] d0 = {-114, -111};
        byte[] k = {-69, -87};
        for (int i = 0, j = 0; i < d0.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            d0[i] ^= k[j];
        }
        return card.createViewHolder(parent, viewType, context, new String(d0, StandardCharsets.UTF_8));
    }
}
