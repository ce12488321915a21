/*
 * Shows the home page entries held by the shared HomePageDataMgr singleton in a RecyclerView,
 * picking a card per entry from its order value and handing view creation and binding to BaseCard
 * objects made by CardFactory. getItemViewType turns an entry into a CardType ordinal,
 * onCreateViewHolder turns that ordinal back into a card, and onBindViewHolder takes the card from
 * the item view's tag, sets this adapter's listener fields on it, then lets it bind. The list is
 * fetched from the data manager again on every call, so count, ids, view types and span sizes
 * always follow its current content, and onDataChanged redraws the whole list.
 */
package com.beldetia.live.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.home2.HomePageRequester;
import app.ui.listeners2.GameItemCallback;
import homepage.cards.CardListener;
import app.main.GameItem;
import home.HomePageApiListener;
import listeners.ResultCallback;
import app.navigation2.EntryListBuilder;
import app.async.pool.ParamEncoder;
import callbacks.OffsetListener;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.GameBannerCard;
import com.beldetia.homepage.view.card.HomeBigSlideCard;
import com.beldetia.homepage.view.card.InteractiveGameBannerCard;
import com.beldetia.homepage.view.card.VideoFeatureCard;
import com.beldetia.homepage.view.card.VideoFeatureOperationCard;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class MainVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener, View.OnClickListener {

    /**
     * Last position reported through onPositionChanged; it is copied into every VideoLastCard at
     * bind time, so it only reaches cards bound after the change.
     */
    public int cardSource = 0;
    public HomePageDataMgr homePageDataMgr = null;
    public homepage.cards.PageVisibilityChecker selectable;

    /**
     * Shared by VideoFeatureCard and HomeBigSlideCard; only a captured item is passed on, to the
     * itemListener field when that is set, and the other two events are ignored.
     */
    public CardListener featureListener = new CardListener() {

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec spec) {

        }

        @Override
        public void onItemBound(PageEntry entry, int position) {
        }

        @Override
        public void onItemCaptured(GameItem item, Bitmap bmp, int position) {
            if (null != itemListener) {
                itemListener.onItemSelected(item, bmp, position);
            }
        }
    };

    public VideoFeatureOperationCard.OperationCallback operationListener;
    public HomePageApiListener bannerCallback;
    public ResultCallback mWnshieldResultCallback;
    public OffsetListener bannerSlideListener;
    public InteractiveGameBannerCard.CardListener interactiveGameListener;
    public GameItemCallback gameBannerListener;
    public HomePageRequester requester;
    public Context context;

    // XOR-decodes a string with a repeating key; the result is discarded
    static {
        byte[] data = {-102, -11, -66, -6, -127, -3, -77, -15, -72, -40, -66, -25, -93, -43, -77, -11, -89, -32, -78, -26};
        byte[] key = {-41, -108};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }


    /**
     * setHasStableIds must be called before any observer is registered with the adapter, which
     * calling it in the constructor guarantees.
     */
    public MainVideoListAdapter(Context context) {
        this.context = context;
        this.homePageDataMgr = HomePageDataMgr.Holder.INSTANCE;
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reads the list twice, so a null list counts as zero items.
        return getHomeItems() == null ? 0 : getHomeItems().size();
    }

    @Override
    public long getItemId(int i) {
        // Stable id is the entry's hashCode, so two entries with equal hashes share one id; the
        // list is assumed non-null here because RecyclerView only asks for positions below
        // getItemCount.
        return getHomeItems().get(i).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        List<PageEntry> data = getHomeItems();
        if (null != data && position < data.size()) {
            PageEntry pageEntry = data.get(position);
            // The loaded flag wins over order: an entry with order 1020 and loaded true gets the
            // last-card type, not the banner type.
            if (pageEntry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (pageEntry.order == 1) {
                //视频
                return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
            } else if (pageEntry.order == 1020 || pageEntry.order == 1062) {
                //大图滚动
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            } else if (pageEntry.order == 1061) {
                //运营位
                return BaseCard.CardType.CARD_FEATURE_OPERATION.ordinal();
            } else if (pageEntry.order == 1069) {
                return BaseCard.CardType.CARD_FEATURE_GAME_BANNER.ordinal();
            } else if (pageEntry.order == 1077) {
                return BaseCard.CardType.CARD_FEATURE_RANK_ITEM.ordinal();
            } else if (pageEntry.order == 1086) {
                // 大图幻灯
                return BaseCard.CardType.CARD_HOT_BIG_SLIDE.ordinal();
            } else if (pageEntry.order == 1087) {
                //互动游戏
                return BaseCard.CardType.CARD_FEATURE_INTERACTUVE_GAME_ITEM.ordinal();
            } else if (pageEntry.order == 1089) {
                return BaseCard.CardType.CARD_CALL_MORE_SLIDER.ordinal();
            }

        }
        // Reached for a null list, a position past the end, or any order not listed above, such as
        // 1070.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onPositionChanged(int position) {
        this.cardSource = position;
    }

    /**
     * The key passed to getDataList is built at runtime by XOR-ing a byte array with a repeating
     * two-byte key; the returned list may be null, and every caller checks for that.
     */
    /** The cards of the home list, as getHomeItems reads them. */
    public List<PageEntry> getCardItems() {
        return getHomeItems();
    }

    public List<PageEntry> getHomeItems() {
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        byte[] data = {-122};
        byte[] key = {-73, 73};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return dataMgr.getEntries(HomePageDataMgr.DataType.HOME_PAGE, new String(data, charset), EntryListBuilder.class);
    }

    /**
     * Unlike getHomeItems, this reads the cached LIVE_ROOM list and passes no builder class.
     */
    public List<PageEntry> getLiveRoomItems() {
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        byte[] data = {73};
        byte[] key = {120, -58};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return dataMgr.getDataList(HomePageDataMgr.DataType.LIVE_ROOM, new String(data, charset));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Span sizes are set only for a GridLayoutManager and assume two columns: orders 1, 1061,
        // 1069, 1077, 1087 and 1089 take one span, so two such entries in a row share a line, and
        // everything else spans the full width. A loaded entry with order 1 is drawn as a last
        // card but still takes one span.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> data = getHomeItems();
                    if (data == null || position < 0 || position >= data.size()) {
                        // Positions outside the list fall back to full width instead of throwing.
                        return 2;
                    }
                    int order = data.get(position).order;
                    if (order == 1 || order == 1061 || order == 1069 || order == 1077 || order == 1087 || order == 1089) {
                        return 1;
                    }

                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A missing holder or item view is skipped silently.
        if (null == holder || null == holder.itemView) {
            return;
        }
        // Only item views whose tag under this id is a BaseCard get bound; any other view is left
        // as it is.
        Object tag = holder.itemView.getTag(R.id.ahw);
        if (null != tag && tag instanceof BaseCard) {

            BaseCard card = (BaseCard) tag;

            // Only the first matching branch runs, giving each card type its own listener or
            // setting; BannerCard always has its bannerShowListener cleared.
            if (card instanceof VideoFeatureCard) {

                ((VideoFeatureCard) card).listener = featureListener;

            } else if (card instanceof VideoLastCard) {

                ((VideoLastCard) card).mode = cardSource;

            } else if (card instanceof BannerCard) {

                ((BannerCard) card).bannerShowListener = null;

            } else if (card instanceof VideoFeatureOperationCard) {

                ((VideoFeatureOperationCard) card).callback = operationListener;

            } else if (card instanceof GameBannerCard) {
                ((GameBannerCard) card).apiListener = bannerCallback;
                ((GameBannerCard) card).resultCallback = mWnshieldResultCallback;
                ((GameBannerCard) card).gameListener = gameBannerListener;
                // Game banner cards get a fixed height of 110 in both height fields on every bind.
                card.widgetHeight = 110;
                card.widgetHeightDp = 110;

            } else if (card instanceof HomeBigSlideCard) {
                ((HomeBigSlideCard) card).listener = featureListener;
            } else if (card instanceof InteractiveGameBannerCard) {
                ((InteractiveGameBannerCard) card).listener = interactiveGameListener;
            }

            // These apply to every card type: the adapter's selectable flag, cleared extra data,
            // and parameters encoded again from the context on each bind.
            card.selectable = selectable;
            card.setExtraData(null);
            card.encodedParams = ParamEncoder.encode(context);

            if (card instanceof BannerCard) {
                // Assigned only when set, so a recycled banner card keeps its earlier
                // itemShowListener when bannerSlideListener is null.
                if (null != bannerSlideListener) {
                    ((BannerCard) card).itemShowListener = bannerSlideListener;
                }
            }

            // The last argument to bindViewHolder is built at runtime with the same repeating-key
            // XOR loop.
            byte[] data = {-114};
            byte[] key = {-65, -61};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            card.bindViewHolder(holder, position, context, new String(data, charset));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int cardId) {

        // cardId is the ordinal returned by getItemViewType, and values()[cardId] maps it back; an
        // ordinal outside the enum range throws.
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[cardId]);
        byte[] data = {6};
        byte[] key = {55, 112};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return card.createViewHolder(vg, cardId, context, new String(data, charset));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        // Clicks on this adapter only report the view to Sensors Data analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
