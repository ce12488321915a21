/*
 * Drives the AI tools panel of a live room: it binds to a layout inflated from a ViewStub, parses
 * a server JSON config into an item bean, opens the tool kit, invite and guide dialogs, and sizes
 * a tarot card panel for the selected anchor item. bindView has to run first, because it sets the
 * host, context, handler and views that most other methods use. setToolList lays out the first
 * item and builds the tabs, and tab and card clicks come back through listeners into
 * updateCardLayout and handleCardClick. pendingCount and busyCount, set by setToolPosition and
 * resetTools, mark a busy state in which the puzzle entry replaces the card list.
 */
package com.galvatix.video.chat.presenter.aitools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.a_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.analytics.j_2;
import androidx.media3.exoplayer.analytics.k_2;
import androidx.media3.exoplayer.source.t_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui12.PrimaryResultCallback;
import app.ui12.SecondaryResultCallback;
import click.NoopClick;
import app.util.ByteCodec;
import app.util.ConfigCache;
import app.data.Product;
import app.aitools.events.PresenterStateListener;
import app.aitools.events.PresenterUpdateTask;
import app.aitools.events.TarotCardClickListener;
import app.gift.GiftController;
import app.live.view2.LiveRoomView;
import app.util3.IdProvider;
import app.live.view2.PageLifecycleHandlers;
import media.loader2.ImageLoader2;
import app.chat3.PaintFactory;
import app.payload.AnchorPanelItem;
import app.payload.PuzzleInfo;
import app.payload.TarotCardItem;
import app.payload.TarotCardList;
import prefs.PreferenceUtils;
import app.aiplayer.ui.PuzzleEntryView;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.session.UserManager;
import app.support2.Preferences;
import app.im.bridge.ViewUtils;
import app.widget.ShapeImageView;

import com.app.immsg.msg.NotificationCommonMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.aitools.adapter.TarotCardPanelAdapter;
import com.galvatix.video.chat.presenter.aitools.adapter.TarotCardTabAdapter;
import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemBean;
import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemInfoBean;
import com.galvatix.video.chat.presenter.aitools.dialog.AIToolKitDialog;
import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardInviteDialog;
import com.galvatix.video.chat.presenter.aitools.dialog.TarotUserGuideDialog;
import com.plusme.live.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is held in public fields, and the helper objects built below (listeners, update tasks,
 * the dialog bridge) are handed this presenter.
 */
public class AIToolsPresenter implements IAIToolsPresenter {
    public LiveRoomView host;
    public Context context;
    public Handler mainHandler;

    public AIToolsItemBean itemBean;
    public TarotCardInviteDialog inviteDialog;
    public TarotUserGuideDialog guideDialog;
    public String toolName;
    public String currentTool;
    public View rootView;
    public View cardPanel;
    public LMTextView titleView;
    public LMTextView messageText;
    public ShapeImageView toolIcon;
    public RecyclerView cardRecycler;
    public RecyclerView tabRecycler;
    public boolean listShown; //成功显示卡牌列表为true，隐藏卡牌列表的all状态为false
    public boolean smallMode = true; //小窗还是大窗状态,默认小窗
    /**
     * Set by setEnabled. In updateCardLayout it caps the two-column grid at two shown rows instead
     * of three, and in large mode it fixes the panel width at 343dp.
     */
    public boolean wideMode = false;

    public List<AnchorPanelItem> anchorItems;
    public TarotCardTabAdapter tabAdapter;
    public AnchorPanelItem selectedItem;
    /**
     * getToolState returns this field rather than toolState, and selectTab writes it.
     */
    public int tabIndex;
    public AIToolKitDialog toolKitDialog;
    public PuzzleEntryView puzzleEntry;
    public int toolState;

    public AtomicBoolean busyFlag = new AtomicBoolean(false);
    /**
     * resetTools increments it, and setToolPosition overwrites it when countFlag is false. While
     * it is above zero the card list and tool icon stay hidden.
     */
    public AtomicInteger busyCount = new AtomicInteger(0);
    /**
     * The last pending value given to setToolPosition. Any value above zero hides the card list
     * the same way busyCount does.
     */
    public int pendingCount = 0;
    /**
     * isToolsShown reports true while this is set. setToolList clears it once the list is on
     * screen.
     */
    public AtomicBoolean loadingFlag = new AtomicBoolean(false);
    /** Set when the host asks to switch a tool on from the tool kit dialog. */
    public AtomicBoolean enableRequested = new AtomicBoolean(false);
    public AtomicInteger remainingCount = new AtomicInteger(0);
    /**
     * Together with activeToolCount it feeds isToolLimitReached. A value of zero or less means
     * there is no limit.
     */
    public int toolCount;
    public int activeToolCount;
    public int puzzleShowStatus;
    /**
     * Only ToolsView.setPrimaryEnabled reads this, and it shows the entry only when this flag is
     * also true.
     */
    public boolean puzzleState;
    public String tarotProductId;
    /** The panel as the tool kit dialog reaches it; set once the presenter is bound. */
    public ToolsView view;
    /** The room the tools run in; its id goes with the puzzle count. */
    public final RoomData data = new RoomData();

    /**
     * An inner, non-static class, so it reads the presenter's puzzleEntry and puzzleState
     * directly.
     */
    public class ToolsView {
        /** The AI assistant was switched on or off: its puzzle entry shows only while it is on. */
        public void setPrimaryEnabled(boolean enabled) {
            if (puzzleEntry != null) {
                // Both flags must hold. For example, enabled true with puzzleState false gives
                // GONE.
                puzzleEntry.setVisibility(enabled && puzzleState ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Reports the host's title as the room id, and falls back to an empty id while no host is
     * bound.
     */
    public class RoomData implements IdProvider {
        @Override
        public String getId() {
            return host == null ? "" : host.getTitle();
        }
    }


    /**
     * Despite its name, this opens the tool kit dialog. It does nothing until a host is bound,
     * handleJson has produced itemBean, and the activity is neither finishing nor destroyed.
     */
    @Override
    public void clearHistory() {
        if (host == null) {
            return;
        }
        if (itemBean == null) {
            return;
        }
        Activity activity = host.getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // One dialog instance is reused across calls, but its bridge and listener are rebuilt on
        // every call.
        if (toolKitDialog == null) {
            toolKitDialog = new AIToolKitDialog();
        }
        toolKitDialog.host = new AIToolsPresenterBridge(this);
        toolKitDialog.listener = new ToolKitCallback(this);
        Bundle bundle = new Bundle();
        byte[] tempStr8 = new byte[]{};
        byte[] xor8 = new byte[]{-116, -82};
        for (int index = 0; index < tempStr8.length; index++) {
            tempStr8[index] = (byte) (tempStr8[index] ^ xor8[index % xor8.length]);
        }
        // The bundle carries the item bean as a Parcelable and the room title as a string.
        bundle.putParcelable(new String(tempStr8, StandardCharsets.UTF_8), itemBean);
        tempStr8 = new byte[]{};
        xor8 = new byte[]{52, 47};
        for (int index = 0; index < tempStr8.length; index++) {
            tempStr8[index] = (byte) (tempStr8[index] ^ xor8[index % xor8.length]);
        }
        bundle.putString(new String(tempStr8, StandardCharsets.UTF_8), host.getTitle());
        // The arguments are stored before show2, so the dialog has them when it is created.
        toolKitDialog.storeBundle(bundle);
        toolKitDialog.show2(host.getChildFragmentManager(), AIToolKitDialog.LOG_TAG);
    }

    /**
     * Parses the notification's extra as JSON and shows a tarot invite for the uid it carries. Any
     * exception, including bad JSON, is swallowed, so nothing is shown.
     */
    @Override
    public void showNotification(NotificationCommonMsgContent msg) {
        String result = msg.getExtra();
        try {
            JSONObject object = new JSONObject(result);
            int uid = object.optInt(ByteCodec.codec.decode(new byte[]{}, new byte[]{47, 25}));
            String explain = object.optString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
            // A notice whose string field differs from this room's title is dropped.
            if (!explain.equals(host.getTitle())) {
                return;
            }
            // Each accepted notice creates a new dialog and replaces the stored reference.
            inviteDialog = new TarotCardInviteDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), uid);
            inviteDialog.storeBundle(bundle);

            inviteDialog.listener = new TarotInviteCallback(this);
            inviteDialog.show2(host.getChildFragmentManager(), TarotCardInviteDialog.LOG_TAG);
        } catch (Exception e) {
        }

    }

    /**
     * The state is stored in every case, but the views change only while the host is not ready.
     */
    @Override
    public void setToolState(int state) {
        boolean isReady = host.isReady();
        this.toolState = state;
        if (isReady) {
            return;
        }
        if (state > 0) {
            // The icon stays hidden while anything is pending or busy. For example, pendingCount 1
            // gives GONE even when state is 3.
            toolIcon.setVisibility(pendingCount > 0 || busyCount.get() > 0 ? View.GONE : View.VISIBLE);
            // The title is formatted from string fcq with the state as text, so state 3 supplies
            // "3".
            titleView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.fcq, String.valueOf(state)));
        } else {
            toolIcon.setVisibility(View.GONE);
            ViewUtils.setTextFromId(R.string.fco, titleView);
        }
    }

    /** Opens the tool kit, where the host picks the tools of the room. */
    @Override
    public void showTools() {
        clearHistory();
    }

    /**
     * Undoes what setToolList set: dialogs are closed, the list flag and small mode are reset, the
     * root is hidden, and subscription and beauty are switched back on.
     */
    @Override
    public void hideTools() {
        if (inviteDialog != null) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
        listShown = false;
        // The panel is reset to small mode, so the next opening starts small.
        smallMode = true;
        rootView.setVisibility(View.GONE);
        int bottomInset = ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.ly);
        // Hands the host the default bottom inset from dimen ly in place of the 161dp used while
        // the list shows.
        host.updateCount(-1, bottomInset);
        host.setSubscribed(true);
        selectedItem = null;
        host.setBeautyEnabled(true);
    }

    /**
     * The update is posted to mainHandler, taken from the host in bindView, so it runs later on
     * that handler rather than in the caller. bindView must have run first.
     */
    @Override
    public void applyTool(PuzzleInfo info, boolean enabled) {
        mainHandler.post(new PresenterUpdateTask(this, info, enabled, 0));
    }

    /**
     * Does nothing unless the card list is showing. Otherwise it relays out the selected item in
     * the current small or large mode, and updateCardLayout returns early if no item is selected.
     */
    @Override
    public void setEnabled(boolean wide) {
        if (!listShown) {
            return;
        }
        if (!wide) {
            // In narrow mode the host is given the 161dp inset again.
            int bottomInset = ScreenUtils.dpToPixelsRounded(161.0F);
            host.updateCount(-1, bottomInset);
        }
        wideMode = wide;
        updateCardLayout(selectedItem, smallMode);
    }

    @Override
    public int getToolState() {
        return tabIndex;
    }

    @Override
    public void selectTab(int index) {
        tabIndex = index;
    }

    /**
     * Shows the tarot user guide unless appendAndCheck reports the preference key built from the
     * user token as already set. After showing the dialog it builds the same kind of key again and
     * passes it on with true.
     */
    @Override
    public void updateItem(final String explain, final String pushPurpose) {
        String userPrivacyCheck = UserManager.instance.getToken();
        Preferences sp = Preferences.forContext(context);
        StringBuilder prefix = f0_2.i(sp, userPrivacyCheck);
        byte[] tempStr = new byte[]{-43};
        byte[] xor = new byte[]{-118, -111};
        for (int index = 0; index < 1; index++) {
            tempStr[index] = (byte) (tempStr[index] ^ xor[index % xor.length]);
        }
        StringBuilder checkKey = prefix.append(new String(tempStr, StandardCharsets.UTF_8));
        tempStr = new byte[]{};
        xor = new byte[]{8, 14};
        for (int index = 0; index < 32; index++) {
            tempStr[index] = (byte) (tempStr[index] ^ xor[index % xor.length]);
        }
        if (PreferenceUtils.appendAndCheck(checkKey, new String(tempStr, StandardCharsets.UTF_8), sp, false)) {
            return;
        }

        // A new guide dialog is created on each call that gets past the check. Its listener
        // carries pushPurpose.
        guideDialog = new TarotUserGuideDialog();
        Bundle bundle = new Bundle();
        byte[] tempStr8 = new byte[]{};
        byte[] xor8 = new byte[]{-50, -53};
        for (int index8 = 0; index8 < tempStr8.length; index8++) {
            tempStr8[index8] = (byte) (tempStr8[index8] ^ xor8[index8 % xor8.length]);
        }
        bundle.putString(new String(tempStr8, StandardCharsets.UTF_8), explain);
        guideDialog.storeBundle(bundle);
        guideDialog.listener = new j_2(this, pushPurpose, 25);
        guideDialog.show2(host.getChildFragmentManager(), TarotUserGuideDialog.LOG_TAG);

        Preferences guidePrefs = Preferences.forContext(context);
        StringBuilder guidePrefix = f0_2.i(guidePrefs, userPrivacyCheck);
        tempStr = new byte[]{-56};
        xor = new byte[]{-105, 54};
        for (int index = 0; index < 1; index++) {
            tempStr[index] = (byte) (tempStr[index] ^ xor[index % xor.length]);
        }
        StringBuilder guideKey = guidePrefix.append(new String(tempStr, StandardCharsets.UTF_8));
        tempStr = new byte[]{};
        xor = new byte[]{-73, 38};
        for (int index = 0; index < 32; index++) {
            tempStr[index] = (byte) (tempStr[index] ^ xor[index % xor.length]);
        }
        t_2.a(guideKey, new String(tempStr, StandardCharsets.UTF_8), guidePrefs, true);
    }

    @Override
    public boolean isToolsShown() {
        return listShown || loadingFlag.get();
    }

    /**
     * Needs bindView to have run, and items must hold at least one entry because the first is
     * read. Nothing is copied: the list is kept as given.
     */
    @Override
    public void setToolList(List<AnchorPanelItem> items) {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        int liveRoomHeight = ScreenUtils.dpToPixelsRounded(161.0F);
        host.updateCount(-1, liveRoomHeight);
        anchorItems = items;
        // Layout runs before setupTabRecycler. On the first call tabAdapter is still null, so no
        // refresh happens, and the new tab adapter then reads the selected flags already set here.
        updateCardLayout(anchorItems.get(0), true);
        setupTabRecycler(anchorItems);
        listShown = true;
        loadingFlag.set(false);
        // Beauty is switched off while the list is shown, and hideTools switches it back on.
        host.setBeautyEnabled(false);
    }

    /**
     * True only on API 28 or later, once handleJson has produced a bean whose status is 1.
     */
    @Override
    public boolean canShowTools() {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        if (itemBean == null) {
            return false;
        }
        return itemBean.status == 1;
    }

    /**
     * Only the mode flag and the puzzle entry change. The card panel keeps its size until the next
     * layout call.
     */
    @Override
    public void refreshTools() {
        smallMode = true;
        if (puzzleEntry != null) {
            puzzleEntry.setSmallMode(smallMode);
        }
    }

    /**
     * Loads the large and small animations for the puzzle entry. It is skipped when the host is
     * ready or when both animations are already present.
     */
    @Override
    public void insertItem(String url1, String url2) {

        if (host == null) {
            return;
        }
        if (puzzleEntry == null) {
            return;
        }
        if (host.isReady()) {
            return;
        }
        if (puzzleEntry.smallAnimation != null && puzzleEntry.normalAnimation != null) {
            return;
        }
        try {
            Objects.requireNonNull(ImageLoader2.Companion);
            ImageLoader2.instance.load(new URL(url1), new PrimaryResultCallback(puzzleEntry), null);
            // If url1 is malformed, the exception jumps past this line as well, so neither
            // animation is requested.
            ImageLoader2.instance.load(new URL(url2), new SecondaryResultCallback(puzzleEntry), null);
        } catch (MalformedURLException e) {
            // ignored.
        }
    }

    /**
     * This must be the first call. A ViewStub is replaced by its layout when it is inflated, so
     * the stub lookup only succeeds once per layout.
     */
    @Override
    public boolean bindView(@NonNull View view, LiveRoomView liveRoomView) {
        host = liveRoomView;
        context = host.getContext();
        mainHandler = host.getHandler();
        ViewStub viewStub = view.findViewById(R.id.jhg);
        View inflatedView = viewStub.inflate();
        rootView = inflatedView;
        rootView.setVisibility(View.GONE);
        // Giving the root a click listener makes it clickable, so taps on the panel are consumed
        // and don't reach views beneath it.
        rootView.setOnClickListener(NoopClick.INSTANCE);
        cardPanel = inflatedView.findViewById(R.id.faj);
        titleView = inflatedView.findViewById(R.id.kkg);
        toolIcon = inflatedView.findViewById(R.id.eqt);
        titleView.setSelected(true);
        titleView.requestFocus();
        messageText = inflatedView.findViewById(R.id.khd);
        cardRecycler = inflatedView.findViewById(R.id.ifv);
        tabRecycler = inflatedView.findViewById(R.id.jlg);
        puzzleEntry = inflatedView.findViewById(R.id.jnz);
        puzzleEntry.setSmallMode(smallMode);
        // The puzzle entry reports back to this presenter through the listener.
        puzzleEntry.callback = new PresenterStateListener(this);
        // view is created last and stays null until binding finishes.
        this.view = new ToolsView();
        return true;
    }

    @Override
    public String getCurrentTool() {
        return currentTool;
    }

    /**
     * Despite its name, this stores the value as the current tool, which getCurrentTool returns.
     */
    @Override
    public void removeItem(String item) {
        currentTool = item;
    }

    /**
     * Replaces itemBean on every call and reads the status first. If the array is missing or
     * empty, it returns before infoList is set.
     */
    @Override
    public void handleJson(JSONObject object) {
        itemBean = new AIToolsItemBean();
        byte[] tempStr8 = new byte[]{};
        byte[] xor8 = new byte[]{63, -82};
        for (int index8 = 0; index8 < 4; index8++) {
            tempStr8[index8] = (byte) (tempStr8[index8] ^ xor8[index8 % xor8.length]);
        }
        itemBean.status = object.optInt(new String(tempStr8, StandardCharsets.UTF_8));
        tempStr8 = new byte[]{};
        xor8 = new byte[]{-82, 89};
        for (int index8 = 0; index8 < 4; index8++) {
            tempStr8[index8] = (byte) (tempStr8[index8] ^ xor8[index8 % xor8.length]);
        }
        JSONArray jsonArray = object.optJSONArray(new String(tempStr8, StandardCharsets.UTF_8));
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        List<AIToolsItemInfoBean> list = new ArrayList<>();
        int length = jsonArray.length();
        JSONObject jsonObject;
        for (int index = 0; index < length; index++) {
            jsonObject = jsonArray.optJSONObject(index);
            // Entries whose entrance value is 2 also write three of their strings into
            // ConfigCache.
            int notifyEntrance = jsonObject.optInt(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
            if (notifyEntrance == 2) {
                String cacheInterval = jsonObject.optString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
                String url = jsonObject.optString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
                String jsonUrl = jsonObject.optString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
                ConfigCache.getInstance().putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), cacheInterval);
                ConfigCache.getInstance().putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), url);
                ConfigCache.getInstance().putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), jsonUrl);
            }
            int type = jsonObject.optInt(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
            // Only types 1 and 2 become info beans, in array order. For example, entries of type
            // 1, 3 and 2 yield a list of two beans.
            if (type == 1 || type == 2) {
                AIToolsItemInfoBean bean = new AIToolsItemInfoBean();
                bean.name = jsonObject.optString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
                bean.id = jsonObject.optInt(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
                bean.iconUrl = jsonObject.optString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
                bean.toolType = jsonObject.optInt(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
                bean.url = jsonObject.optString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
                list.add(bean);
            }
        }
        itemBean.infoList = list;
    }


    /**
     * Chooses the layout by cardList.type: 1 is text, 2 is a card list and 3 is an image card
     * grid. Sizes are given in dp and converted to pixels. Types 1 and 3 use the smallMode
     * parameter, while type 2 reads the field this.smallMode. Any other type only updates
     * selection, subscription and title.
     */
    public final void updateCardLayout(AnchorPanelItem anchorPanelItem, boolean smallMode) {
        if (anchorPanelItem == null) {
            return;
        }
        TarotCardList cardList = anchorPanelItem.cardList;
        if (cardList == null) {
            return;
        }
        // Only this item is marked selected, and the tab adapter is refreshed so the highlight
        // follows it.
        anchorPanelItem.selected = true;
        if (anchorItems != null) {
            for (AnchorPanelItem item : anchorItems) {
                if (item != anchorPanelItem) {
                    item.selected = false;
                }
            }
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }
        // The host's subscribed flag mirrors the mode: true in small mode, false in large mode.
        host.setSubscribed(smallMode);
        if (host.isReady()) {
            titleView.setText(cardList.title);
        }
        // Text is shown at 137 by 199dp when small. When large it is 343dp wide, with a height of
        // the screen width minus 32dp.
        if (cardList.type == 1) { // plain text
            selectedItem = anchorPanelItem;
            if (smallMode) {
                ViewGroup.LayoutParams cardLayout = cardPanel.getLayoutParams();
                cardLayout.width = ScreenUtils.dpToPixelsRounded(137.0F);
                cardLayout.height = ScreenUtils.dpToPixelsRounded(199.0F);
                cardPanel.setLayoutParams(cardLayout);
            } else {
                ViewGroup.LayoutParams cardLayout = cardPanel.getLayoutParams();
                cardLayout.width = ScreenUtils.dpToPixelsRounded(343.0F);
                cardLayout.height = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32.0F);
                cardPanel.setLayoutParams(cardLayout);
            }
            TarotCardList textBean = anchorPanelItem.cardList;
            messageText.setAppText(textBean.text);
            cardRecycler.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
        } else if (cardList.type == 2) {
            selectedItem = anchorPanelItem;

            TarotCardList textCard = anchorPanelItem.cardList;
            if (textCard != null) {
                cardRecycler.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                int count = textCard.cards.size();
                // More than two cards use a two-column grid. Rows are count/2 rounded up, so 5
                // cards give 3 rows, and the shown rows are capped at 2 in wide mode and 3
                // otherwise.
                if (count > 2) {
                    ViewGroup.MarginLayoutParams cardLayout = (ConstraintLayout.LayoutParams) cardRecycler.getLayoutParams();
                    cardLayout.topMargin = ScreenUtils.dpToPixelsRounded(8.0F);
                    cardRecycler.setLayoutParams(cardLayout);
                    int itemWidth = ScreenUtils.dpToPixelsRounded(7.0F);
                    cardLayout = (ConstraintLayout.LayoutParams) cardPanel.getLayoutParams();
                    int col = ScreenUtils.dpToPixelsRounded(81.0F);
                    int topMargin = ScreenUtils.dpToPixelsRounded(6.0F);
                    int rowNum = count / 2;
                    if (count % 2 != 0) {
                        rowNum++;
                    }
                    int showColumnRows = 0;
                    if (wideMode) {
                        showColumnRows = Math.min(rowNum, 2);
                    } else {
                        showColumnRows = Math.min(rowNum, 3);
                    }
                    // The shown rows, the 81dp row size and the 6dp gap go into the height
                    // calculation, together with 35dp and the 7dp spacing.
                    int rowHeight = a_2.D(showColumnRows, 1, topMargin, col * showColumnRows);
                    int columnHeight = PaintFactory.computeSize(35.0F, rowHeight, itemWidth);
                    // Three rows of two hold six cards, so for more than six cards the panel gets
                    // another 27dp.
                    if (count > 6) {
                        columnHeight += ScreenUtils.dpToPixelsRounded(27.0F);
                    }
                    if (this.smallMode) {
                        cardLayout.width = ScreenUtils.dpToPixelsRounded(137.0F);
                        cardLayout.height = columnHeight;
                    } else {
                        // The large width is the screen width minus 32dp, replaced by 343dp in
                        // wide mode.
                        cardLayout.width = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32.0F);
                        cardLayout.height = columnHeight;
                        if (wideMode) {
                            cardLayout.width = ScreenUtils.dpToPixelsRounded(343.0F);
                        }
                    }
                    cardPanel.setLayoutParams(cardLayout);

                    GridLayoutManager manager = new GridLayoutManager(context, 2);
                    cardRecycler.setLayoutManager(manager);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    // The adapter gets the 81dp row size as its item size.
                    TarotCardPanelAdapter mAdapter = new TarotCardPanelAdapter(context, this.smallMode, 2, col);

                    mAdapter.listener = new TarotCardClickListener(this, textCard, 1);
                    mAdapter.setCards(textCard.cards);
                    cardRecycler.setAdapter(mAdapter);
                } else {
                    // One or two cards are shown as a vertical list. Each row gets 160dp divided
                    // by the count, so 2 cards give 80dp each and 1 card gives 160dp. An empty
                    // card list leaves the panel untouched.
                    List<TarotCardItem> cards = textCard.cards;
                    if (cards != null) {
                        int cardCount = cards.size();
                        if (cardCount > 0) {
                            ViewGroup.MarginLayoutParams cardLayout = (ConstraintLayout.LayoutParams) cardRecycler.getLayoutParams();
                            cardLayout.topMargin = ScreenUtils.dpToPixelsRounded(11.0F);
                            cardRecycler.setLayoutParams(cardLayout);
                            int itemWidth = ScreenUtils.dpToPixelsRounded(7.0F);
                            cardLayout = (ConstraintLayout.LayoutParams) cardPanel.getLayoutParams();
                            int col = ScreenUtils.dpToPixelsRounded(160.0F / cardCount);
                            int topMargin = ScreenUtils.dpToPixelsRounded(0.0F);
                            int minHeight = a_2.D(cardCount, 1, topMargin, col * cardCount);
                            // The height comes from 48dp, the combined row height and the 7dp
                            // spacing.
                            int columnHeight = PaintFactory.computeSize(48.0F, minHeight, itemWidth);
                            if (this.smallMode) {
                                cardLayout.width = ScreenUtils.dpToPixelsRounded(137.0F);
                                cardLayout.height = columnHeight;
                            } else {
                                cardLayout.width = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32.0F);
                                cardLayout.height = columnHeight;
                                if (wideMode) {
                                    cardLayout.width = ScreenUtils.dpToPixelsRounded(343.0F);
                                }
                            }

                            cardPanel.setLayoutParams(cardLayout);

                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            cardRecycler.setLayoutManager(manager);
                            manager.setOrientation(RecyclerView.VERTICAL);
                            TarotCardPanelAdapter mAdapter = new TarotCardPanelAdapter(context, this.smallMode, 2, col);

                            mAdapter.listener = new k_2(this, textCard, 22);
                            mAdapter.setCards(textCard.cards);
                            cardRecycler.setAdapter(mAdapter);

                        }
                    }
                }
            }
        } else if (cardList.type == 3) {
            // Image cards use a single-column list when small and a two-column grid when large.
            selectedItem = anchorPanelItem;

            TarotCardList imgCard = anchorPanelItem.cardList;
            if (imgCard != null) {
                if (imgCard.cards != null) {
                    cardRecycler.setVisibility(View.VISIBLE);
                    messageText.setVisibility(View.GONE);
                    if (smallMode) {
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        cardRecycler.setLayoutManager(manager);
                        manager.setOrientation(RecyclerView.VERTICAL);
                    } else {
                        GridLayoutManager manager = new GridLayoutManager(context, 2);
                        cardRecycler.setLayoutManager(manager);
                        manager.setOrientation(RecyclerView.VERTICAL);
                    }

                    ViewGroup.MarginLayoutParams cardLayout = (ConstraintLayout.LayoutParams) cardRecycler.getLayoutParams();
                    cardLayout.topMargin = ScreenUtils.dpToPixelsRounded(7.0F);
                    cardRecycler.setLayoutParams(cardLayout);
                    int location = ScreenUtils.dpToPixelsRounded(7.0F);
                    cardLayout = (ConstraintLayout.LayoutParams) cardPanel.getLayoutParams();
                    int height = ScreenUtils.dpToPixelsRounded(36.0F);
                    int col = ScreenUtils.dpToPixelsRounded(4.0F);
                    // Fewer than seven cards size the panel for 5 rows and otherwise for 7, each
                    // row being 36dp with 4dp spacing.
                    int showColumnRows = imgCard.cards.size() < 7 ? 5 : 7;
                    int itemHeight = a_2.D(showColumnRows, 1, col, height * showColumnRows);
                    if (smallMode) {
                        cardLayout.width = ScreenUtils.dpToPixelsRounded(137.0F);
                        cardLayout.height = PaintFactory.computeSize(34.0F, itemHeight, location);
                    } else {
                        cardLayout.width = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32.0F);
                        // In large mode the height is a fixed 199dp, whatever the card count.
                        cardLayout.height = ScreenUtils.dpToPixelsRounded(199.0F);
                        if (wideMode) {
                            cardLayout.width = ScreenUtils.dpToPixelsRounded(343.0F);
                        }
                    }
                    cardPanel.setLayoutParams(cardLayout);

                    // The adapter gets the 36dp row height as its item size.
                    TarotCardPanelAdapter mAdapter = new TarotCardPanelAdapter(context, smallMode, 2, height);
                    mAdapter.listener = new TarotCardClickListener(this, imgCard, 0);
                    mAdapter.setCards(imgCard.cards);
                    cardRecycler.setAdapter(mAdapter);
                }

            }

        }
        /*
        检测当前小云朵是否在展示时，如果展示就不要展示出卡牌部分了
         */
        boolean isBusy = pendingCount > 0 || busyCount.get() > 0;
        // This runs after every branch above, so a list made visible there is hidden again while
        // anything is pending or busy.
        if (isBusy) {
            cardRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Action type 1 opens the item's link in the pay dialog, and type 3 sends a gift. All other
     * types are ignored.
     */
    public final void handleCardClick(TarotCardItem item) {
        switch (item.actionType) {
            case 1:
                handleLinkCard(item);
                break;
            case 3:
                handleGiftCard(item);
                break;
            default:
        }
    }

    private void handleLinkCard(TarotCardItem cardItem) {
        host.showPayDialog(cardItem.link, true, false);
    }

    /**
     * The card's userId is looked up in the host. If a user is found, the send target is cleared
     * and the gift is sent to that user directly, and nothing happens when there is no gift
     * controller.
     */
    private void handleGiftCard(TarotCardItem cardItem) {
        String uid = cardItem.userId;
        Product user = host.findUserInfo(uid);
        if (user != null) {
            GiftController giftController = host.getLiveSession();
            if (giftController != null) {
                giftController.updateSendTarget(null);
                giftController.sendGiftDirect(user);
            }
        } else {
            // Reached when no user matches; it passes string fcp and the context to a_2.x.
            a_2.x(R.string.fcp, context, 0);
        }
    }

    /**
     * Only items with a non-empty tabName become tabs, so tab positions can differ from
     * anchorItems indexes. For example, items A (tab), B (no tab) and C (tab) give tabs [A, C],
     * and tab 1 is C, which is index 2 in anchorItems.
     */
    private void setupTabRecycler(List<AnchorPanelItem> cardItems) {
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        tabRecycler.setLayoutManager(manager);
        // A horizontal list with stackFromEnd, so the tabs line up from the end side.
        manager.setStackFromEnd(true);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        List<AnchorPanelItem> list = new ArrayList<>();
        for (AnchorPanelItem item : cardItems) {
            if (!TextUtils.isEmpty(item.tabName)) {
                list.add(item);
            }
        }
        TarotCardTabAdapter mAdapter = new TarotCardTabAdapter(context);
        tabAdapter = mAdapter;
        // The click listener gets the filtered list, matching the positions the adapter shows.
        mAdapter.onItemClickListener = new k_2(this, list, 21);

        mAdapter.replaceItems(list);
        tabRecycler.setAdapter(mAdapter);
    }


    @Override
    public int getToolCount() {
        // Returns -1 until bindView has set the puzzle entry, and the entry's show status after
        // that.
        return puzzleEntry == null ? -1 : puzzleEntry.getShowStatus();
    }

    @Override
    public void showToolMessage(String toolsDrawableName) {
        toolName = toolsDrawableName;
    }

    @Override
    public void destroy() {

    }

    /**
     * These annotations let the presenter observe a lifecycle. Each of the four events is
     * forwarded to the matching PageLifecycleHandlers method.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    /**
     * Dismisses and drops the tool kit dialog and stops the entry's animation view.
     */
    @Override
    public void release() {
        if (toolKitDialog != null) {
            toolKitDialog.dismiss();
            toolKitDialog = null;
        }
        if (puzzleEntry != null) {
            if (puzzleEntry.svgaView != null) {
                puzzleEntry.svgaView.f(puzzleEntry.svgaView.e);
                puzzleEntry.svgaView.d();
            }
            // Clearing both animations lets the guard in insertItem allow them to load again.
            puzzleEntry.normalAnimation = null;
            puzzleEntry.smallAnimation = null;
        }
    }

    /**
     * Only the first call, made while busyCount is 0, swaps the card views for the puzzle entry
     * and resets the panel size. Every call increments the counter, so two calls leave it at 2
     * with the views switched once. bindView must have run first.
     */
    @Override
    public void resetTools() {
        if (busyCount.get() == 0) {
            puzzleEntry.setVisibility(View.VISIBLE);
            cardRecycler.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            toolIcon.setVisibility(View.GONE);
            updateCardSize(smallMode);
        }
        busyCount.incrementAndGet();
    }

    /**
     * pendingCount is always stored. busyCount is overwritten only when countFlag is false. The
     * views change only once the entry and host exist.
     */
    @Override
    public void setToolPosition(int pending, int count, boolean countFlag) {
        pendingCount = pending;
        if (!countFlag) {
            busyCount.set(count);
        }
        if (puzzleEntry == null) {
            return;
        }
        if (host == null) {
            return;
        }
        // While anything is pending, the puzzle entry shows the pending value, the list is hidden,
        // and the title is shown only if the host is ready.
        if (pending > 0) {
            puzzleEntry.setVisibility(View.VISIBLE);
            cardRecycler.setVisibility(View.GONE);
            titleView.setVisibility(host.isReady() ? View.VISIBLE : View.GONE);
            messageText.setVisibility(View.GONE);
            puzzleEntry.setShowStatus(pending);
            return;
        }
        // With no pending value the busy view still holds if count or busyCount is above zero. For
        // example, pending 0, count 0, countFlag true and busyCount 2 keep the puzzle entry
        // showing.
        if (count > 0 || busyCount.get() > 0) {
            puzzleEntry.setVisibility(View.VISIBLE);
            cardRecycler.setVisibility(View.GONE);
            titleView.setVisibility(host.isReady() ? View.VISIBLE : View.GONE);
            messageText.setVisibility(View.GONE);
            puzzleEntry.setShowStatus(pending);
        } else {
            // Only when nothing is pending or busy does the card list come back, with its title.
            puzzleEntry.setShowStatus(pending);
            puzzleEntry.setVisibility(View.GONE);
            cardRecycler.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getToolName() {
        return toolName;
    }


    /**
     * Small mode gives 137dp width and large mode the screen width minus 32dp. The height is a
     * fixed 210dp either way, and the host's subscribed flag follows the mode.
     */
    public final void updateCardSize(boolean mode) {
        if (cardPanel == null) {
            return;
        }
        ViewGroup.LayoutParams cardLayout = cardPanel.getLayoutParams();
        host.setSubscribed(mode);
        if (mode) {
            cardLayout.width = ScreenUtils.dpToPixelsRounded(137.0F);
        } else {
            cardLayout.width = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32.0F);
        }
        cardLayout.height = ScreenUtils.dpToPixelsRounded(210.0F);
        cardPanel.setLayoutParams(cardLayout);
    }

    /** The tool kit dialog's host: the dialog reaches this presenter through it. */
    public static class AIToolsPresenterBridge implements AIToolKitDialog.AIToolsHost {
        public final AIToolsPresenter presenter;

        public AIToolsPresenterBridge(AIToolsPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /** No more tools can be switched on once as many are on as the room allows. */
    public boolean isToolLimitReached() {
        // For example, toolCount 3 with 3 active gives true, while toolCount 0 gives false
        // whatever is active.
        return toolCount > 0 && activeToolCount >= toolCount;
    }

    /** The puzzle game started or ended: its entry shows only while it runs. */
    public void onPuzzleStateChanged(boolean state) {
        if (puzzleEntry != null) {
            // The visibility is set directly and puzzleState is left unchanged;
            // ToolsView.setPrimaryEnabled reads that field.
            puzzleEntry.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    /** The tarot invite dialog's listener: it reaches this presenter through outer. */
    public static class TarotInviteCallback implements TarotCardInviteDialog.OnInviteListener {
        public final AIToolsPresenter outer;

        public TarotInviteCallback(AIToolsPresenter outer) {
            this.outer = outer;
        }

        @Override
        public void onClickClose() {
            // The reference is dropped so that hideTools does not dismiss a dialog that has
            // already closed.
            outer.inviteDialog = null;
        }
    }

    /** The tool kit dialog's listener: it reaches this presenter through outer. */
    public static class ToolKitCallback implements AIToolKitDialog.ToolKitListener {
        public final AIToolsPresenter outer;

        public ToolKitCallback(AIToolsPresenter outer) {
            this.outer = outer;
        }
    }
}
