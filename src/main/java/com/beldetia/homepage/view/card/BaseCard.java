package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.main.GameItem;
import app.util.AppUtils;
import app.util3.ScreenUtils;
import homepage.cards.CardListener;
import homepage.cards.ItemActionListener;
import homepage.cards.PageVisibilityChecker;
import session.CallSession;

import java.util.HashSet;
import java.util.Set;

/**
 * One kind of card in the home page lists: it creates its view holder and binds the entry at a
 * position to it. Cards name these hooks differently (createViewHolder, onCreateViewHolder,
 * onCreateHolder, createHolder; bindViewHolder, onBindViewHolder, onBindHolder, onBind,
 * bindHolder, bindData; bindView, bindItem, bindData, bind for a view and its entry); the
 * defaults pass each call on along those names, so an adapter may call any of them. The sizes
 * cards give their views, and the view types they return, are the heights worked out from the
 * screen width in updateScreenWidth.
 */
public abstract class BaseCard {

    public static int screenWidth;
    /** Width of a card in a two-column grid, and the height of its video image. */
    public static int cardSize;
    public static int cardHeight;
    public static int CARD_STYLE;
    public static int STYLE_NORMAL;
    public static int STYLE_REPLAY;
    public static int STYLE_HEIGHT;
    public static int VIEW_TYPE;
    public static int VIEW_TYPE_VIDEO;
    public static int NEARBY_TYPE;
    public static int LABEL_TYPE;
    public static int defaultHeight;
    public static int defaultStyle;
    public static int itemStyle;
    public static int defaultImageConfig;
    public static int defaultEffect;

    /** The entries whose exposure was reported, by list key, entry key and position. */
    public static final Set<String> exposed = new HashSet<>();

    static {
        updateScreenWidth();
    }

    public static void updateScreenWidth() {
        if (ScreenUtils.displayMetrics == null) {
            return;
        }
        screenWidth = ScreenUtils.displayMetrics.widthPixels;
        cardSize = AppUtils.getCoverWidth();
        cardHeight = AppUtils.getVideoHeightPx();
        CARD_STYLE = cardHeight;
        STYLE_NORMAL = cardHeight;
        STYLE_REPLAY = cardHeight;
        VIEW_TYPE = cardHeight;
        VIEW_TYPE_VIDEO = cardHeight;
        NEARBY_TYPE = cardHeight;
        LABEL_TYPE = cardHeight;
        defaultHeight = cardHeight;
        defaultStyle = cardHeight;
        itemStyle = cardHeight;
        defaultImageConfig = cardHeight;
        defaultEffect = cardHeight;
        STYLE_HEIGHT = cardSize;
    }

    public enum CardType {
        CARD_WORLD_LEADERBOARD,
        CARD_SOCIAL_TITLE_ITEM,
        CARD_SOCIAL_PLAYGROUND_ITEM,
        CARD_WORLD_TITLE,
        CARD_WORLD_CURRENT_RANK,
        CARD_WORLD_LAST_RANK,
        CARD_WORLD_LOW_DATA_ITEM,
        CARD_WORLD_SELECT_COUNTRY,
        CARD_WORLD_AROUND,
        CARD_WORLD_RANK_HEAD,
        CARD_FEATURE_GAME_BANNER,
        CARD_AUDIO_ITEM,
        CARD_HOT_BIG_SLIDE,
        CARD_MARKET_GOODS_TYPE,
        CARD_MARKET_TYPE_TEXT,
        CARD_MARKET_GOODS_ITEM,
        CARD_MARKET_GOODS_BAG_ITEM,
        CARD_MARKET_GOODS_BAG_CHILD_ITEM,
        CARD_MARKET_GOODS_MONEY_ITEM,
        CARD_FEATURE_RANK_ITEM,
        CARD_FEATURE_LABEL_SUB_RANK,
        CARD_GOLD_GAME,
        CARD_HOT_RANKIN,
        CARD_VIDEO_FEATURE,
        CARD_VIDEO_FEATURE_SUB_LABEL,
        CARD_VIDEO_FEATURE_SUB_LABEL_LAST,
        CARD_VIDEO_LAST,
        CARD_VIDEO_FOLLOW,
        CARD_SEARCH_PAGE_ITEM,
        CARD_VIDEO_NEARBY,
        CARD_VIDEO_NEW,
        CARD_BANNER_ITEM,
        CARD_NEARBY_LOCATION_ITEM,
        CARD_VIDEO_GAME,
        CARD_HEADER_SELECT_ITEM,
        CARD_SEVEN_VCALL,
        CARD_VIDEO_GENDER_OR_TALENT,
        CARD_FOLLOW_HEAD_SUB_ITEM,
        CARD_FEATURE_OPERATION,
        CARD_CALL_MORE_SLIDER,
        CARD_GAME_OPERATION_ITEM,
        CARD_SOCIAL_PK_VIDEO,
        CARD_SOCIAL_BEAM_VIDEO,
        CARD_FOLLOW_ACTIVE_ITEM,
        CARD_FOLLOW_TOPIC_FLOW_ITEM,
        CARD_FOLLOW_TOPIC_VIDEO_ITEM,
        CARD_FOLLOW_TITLE_ITEM,
        CARD_SEARCH_TOPIC_FLOW_ITEM,
        CARD_RECENTLY,
        CARD_FEATURE_INTERACTUVE_GAME_ITEM,
        CARD_REPLAY_END_VIDEO_ITEM,
        CARD_WATCH_LIVE_END_VIDEO,
        CARD_HEADER_SELECT_DIMENSION_ITEM,
        CARD_NEW_COMER_AWARDS,
        CARD_FOLLOW_FANS_SELECT_ITEM,
        CARD_PARTY_SUB_TAG_ITEM,
        CARD_NEARBY_INTERESTED_ITEM,
        CARD_RECOMMEND_LIVE,
        CARD_FOLLOW_EMPTY_LIVE,
        CARD_FOLLOW_NO_LIVE,
        CARD_GLOBAL_HEAD,
        CARD_GLOBAL_ITEM,
        CARD_GROUP_BANNER,
        CARD_GROUP_VIDEO,
        CARD_VIDEO_GLOBAL_COUNTRY,
        CARD_ANCHOR_PERSONAL_BADGE,
        CARD_ANCHOR_PERSONAL_BOARD,
        CARD_ANCHOR_PERSONAL_MSG,
        CARD_ANCHOR_PERSONAL_TAG,
        CARD_FEATURE_SUB_TAG_ITEM,
        CARD_PK,
        CARD_PLAYGROUND_GAME_HEIGHT_CARD,
        CARD_PLAYGROUND_GAME_NORMAL_CARD,
        CARD_PLAYGROUND_GAME_TITLE_CARD,
        CARD_PLAYGROUND_VIDEO,
        CARD_SEARCH_COMMON,
        CARD_SEARCH_GAME,
        CARD_SEARCH_GLOBAL,
        CARD_SEARCH_INTEREST,
        CARD_SEARCH_TITLE_ITEM,
        CARD_UNDEFINED_TYPE_CARD
    }

    public CardListener listener;
    public ItemActionListener itemActionListener;
    /** Tells whether the list showing the card is visible to the user. */
    public PageVisibilityChecker selectable;
    public Object params;
    public Object encodedParams;
    public Object encodedParam;
    public Object cardParams;
    public Object cardParam;
    public Object wrapper;
    public Object encoder;
    /** The main thread's handler, where image loads hand their bitmaps to the card's views. */
    public android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    public Object context;
    public Object bannerFirstVisibleTime;
    public Object listFrom;
    /** Where the list showing the card sits: its page, source and tab, as the live room takes them. */
    public byte pageName;
    public byte pageSource;
    public byte pageTab;
    public int widgetHeight;
    public int widgetHeightDp;
    public int topEmptyHeightDp;
    public int bottomEmptyHeightDp;
    public byte styleA;
    public byte styleB;
    /** The entry last bound, under the names the cards read it by. */
    public PageEntry entry;
    public PageEntry entries;
    public PageEntry mEntry;
    public PageEntry currentEntry;
    public PageEntry cardData;
    public PageEntry data;
    public Object extraData;

    // Creating the holder.

    public RecyclerView.ViewHolder create(ViewGroup parent, int viewType, Context context, String key) {
        return createViewHolder(parent, viewType, context, key);
    }

    public RecyclerView.ViewHolder createView(ViewGroup parent, int viewType, Context context, String key) {
        return createViewHolder(parent, viewType, context, key);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        return onCreateViewHolder(parent, viewType, context, key);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        return onCreateHolder(parent, viewType, context, key);
    }

    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType, Context context, String key) {
        return createHolder(parent, viewType, context, key);
    }

    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType, Context context, String key) {
        return null;
    }

    // Binding the entry at a position to the holder.

    public void bind(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        bindViewHolder(holder, position, context, key);
    }

    public void bindView(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        bindViewHolder(holder, position, context, key);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        onBindViewHolder(holder, position, context, key);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        onBindHolder(holder, position, context, key);
    }

    public void onBindHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        onBind(holder, position, context, key);
    }

    public void onBind(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        bindItem(holder, position, context, key);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        bindPosition(holder, position, context, key);
    }

    public void bindPosition(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        bindHolder(holder, position, context, key);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        bindData(holder, position, context, key);
    }

    public void bindData(RecyclerView.ViewHolder holder, int position, Context context, String key) {
    }

    // Binding an entry to a view.

    public void bindView(View view, PageEntry entry, int position, Context context) {
        bindItem(view, entry, position, context);
    }

    public void bindItem(View view, PageEntry entry, int position, Context context) {
        bindData(view, entry, position, context);
    }

    public void bindData(View view, PageEntry entry, int position, Context context) {
        bindCard(view, entry, position, context);
    }

    public void bindCard(View view, PageEntry entry, int position, Context context) {
        bindItemView(view, entry, position, context);
    }

    public void bindItemView(View view, PageEntry entry, int position, Context context) {
        bind(view, entry, position, context);
    }

    public void bind(View view, PageEntry entry, int position, Context context) {
    }

    // Readying a view before an entry is bound to it.

    public void initCardView(View view) {
        prepareView(view);
    }

    public void prepareView(View view) {
        initView(view);
    }

    public void initView(View view) {
        initItemView(view);
    }

    public void initItemView(View view) {
        setupView(view);
    }

    public void setupView(View view) {
        unbindView(view);
    }

    public void unbindView(View view) {
        resetView(view);
    }

    public void resetView(View view) {
    }

    public int getViewType() {
        return getCardHeight();
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public boolean isVisibleToUser() {
        return selectable == null || selectable.isVisible();
    }

    public boolean isVisible() {
        return isVisibleToUser();
    }

    public boolean isCardVisible() {
        return isVisibleToUser();
    }

    // Reporting that the entry at a position was shown, once for each list.

    public void trackExposure(String key, PageEntry entry, int position) {
        reportExpose(key, entry, position);
    }

    public void onItemShown(String key, PageEntry entry, int position) {
        reportExpose(key, entry, position);
    }

    public void bindData(String key, PageEntry entry, int position) {
        reportExpose(key, entry, position);
    }

    public void onCardBound(String key, PageEntry entry, int position) {
        reportExpose(key, entry, position);
    }

    public void onItemBound(String key, PageEntry entry, int position) {
        reportExpose(key, entry, position);
    }

    public void reportItemShow(String key, PageEntry entry, int position) {
        reportExpose(key, entry, position);
    }

    public boolean reportExpose(String key, PageEntry entry, int position) {
        if (entry == null || !isVisibleToUser()) {
            return false;
        }
        synchronized (exposed) {
            return exposed.add(key + ":" + entry.key + ":" + position);
        }
    }

    // The listener for the card's actions.

    public void setActionListener(ItemActionListener listener) {
        setItemActionListener(listener);
    }

    public void setItemActionListener(ItemActionListener listener) {
        setCardListener(listener);
    }

    public void setCardListener(ItemActionListener listener) {
        setListener(listener);
    }

    public void setListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public void setCardInteraction(ItemActionListener listener) {
        setActionListener(listener);
    }

    public void setFilterListener(ItemActionListener listener) {
        setActionListener(listener);
    }

    // Sizes of card views.

    public static void applyCardStyle(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void applyCardHeight(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void applyItemHeight(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void setItemHeight(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void applyStyle(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void applyItemStyle(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void applyEffect(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void prepareImageView(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void initCardView(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void attachViewType(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void applyTag(View view, int height) {
        applyCardStyle(view, height);
    }

    public static void setItemWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }

    public static void setViewSize(View view, int size) {
        setItemWidth(view, size);
        applyCardStyle(view, size);
    }

    // Cover images.

    public static String getCoverUrl(GameItem item) {
        return item == null ? null : item.coverUrl;
    }

    public static String getPlayUrl(GameItem item) {
        return getCoverUrl(item);
    }

    public static String getVideoUrl(GameItem item) {
        return getCoverUrl(item);
    }

    public static String getImageUrl(GameItem item) {
        return getCoverUrl(item);
    }

    public static String getTrackUrl(GameItem item) {
        return getCoverUrl(item);
    }

    public static String resolveUrl(GameItem item) {
        return getCoverUrl(item);
    }

    public static String sourceOf(GameItem item) {
        return getCoverUrl(item);
    }

    public static String getUrl(GameItem item) {
        return getCoverUrl(item);
    }

    public static String getVideoUrl(CallSession session) {
        return session == null ? null : session.coverUrl;
    }
}
