/*
 * Drives the studio game panel in a live room. bindView caches the views and hides the panel;
 * loadGameList requests the tabs, and GameListCallback reveals the panel, selects the first tab
 * and builds the tab strip. selectTab is the one layout routine: tab clicks, the toggle button,
 * full-screen changes and detail callbacks all re-run it with the stored selectedTab and the
 * expanded and fullScreen flags. Item taps reach handleAction, which pays, sends a gift or fetches
 * a tab detail. Status messages reload the list or hide and reset the panel.
 */
package com.galvatix.video.chat.presenter.studio;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.a_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat3.PaintFactory;
import app.click.CallbackDispatcher;
import app.data.Product;
import app.gift.GiftController;
import app.livechat.ChatFragment;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.main.GameItem;
import app.alverel.request.AlveRelConfigRequest;
import app.res.ResourceProvider;
import studiodata.GameInfo;
import studiodata.GameTab;
import app.studio.ui.BubbleTip;
import app.studio.ui.GameItemClickListener;
import app.studio.ui.GameItemSelectListener;
import app.studio.ui.GameItemTapListener;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.app.immsg.msg.StudioGameMsgContent;
import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.club.ClubLiveGuideDialog;
import com.galvatix.video.chat.presenter.studio.adapter.StudioGameAdapter;
import com.galvatix.video.chat.presenter.studio.adapter.StudioGameHolder;
import com.galvatix.video.chat.presenter.studio.adapter.StudioGameTabAdapter;
import com.plusme.live.R;

import net.pelvorix.ItemListRequest;
import net.pelvorix.UserInfoRequest;

import ui.listener.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class StudioGamePresenter implements IStudioGamePresenter, View.OnClickListener {
    public LiveRoomView host;
    public Handler handler;
    public View rootView;
    public View gamePanel;
    public LMTextView titleText;
    public LMTextView descriptionText;
    public RecyclerView gameList;
    public ShapeImageView toggleButton;
    public BubbleTip jumpHelper;
    public GameTab selectedTab;
    /**
     * True only from a non-empty list load until a status 2 or 3 message; setFullScreen does
     * nothing while false.
     */
    public boolean active;
    /**
     * Starts true, is flipped by onClick and is forced back to true by a status 2 or 3 message.
     * selectTab's type 2 layouts read this field, not its expanded argument.
     */
    public boolean expanded = true;
    public int gameType;
    public boolean fullScreen = false;
    /**
     * Set by a status 1 message and never cleared here; when non-empty it overrides the display
     * name sent by requestStudioGames.
     */
    public String gameName;//状态消息中的游戏名称

    public RecyclerView tabList;
    public StudioGameTabAdapter tabAdapter;
    /**
     * Unfiltered tabs from the last load, including ones hidden from the strip for an empty name;
     * selectTab clears selection on all of them.
     */
    public List<GameTab> tabs;
    /** How many games the tab list answer counted. */
    public int total;

    /**
     * Kept so destroy can dismiss it, and so GuideDialogCallback skips a second one while it
     * shows.
     */
    public ClubLiveGuideDialog guideDialog;//游戏引导弹窗
    public Context context;

    @Override
    public void loadGameList() {
        // The host title serves as the user id for the tab list request.
        String userId = host.getTitle();
        host.getHandler();
        ItemListRequest itemListRequest = new ItemListRequest(userId, new GameListCallback(this));
        HttpManager.getInstance().execute(itemListRequest);
    }

    /**
     * Static so callbacks can call it with their presenter. Code, type and position default to
     * empty strings and 0 when there is no dialog host item. alreadyActive becomes
     * GuideDialogCallback's showGuide, so the guide only follows a non-empty load.
     */
    public static void requestStudioGames(StudioGamePresenter presenter, final boolean alreadyActive) {
        String refCode = "";
        String refType = "";
        int posType = 0;
        GameItem ref = presenter.host.getDialogHost();
        if (ref != null) {
            refCode = ref.gameId;
            refType = ref.displayName;
            posType = ref.subType;
        }
        if (!TextUtils.isEmpty(presenter.gameName)) {
            refType = presenter.gameName;
        }
        AlveRelConfigRequest request = new AlveRelConfigRequest(posType, refType, refCode);
        request.callback = new GuideDialogCallback(presenter, alreadyActive);
        HttpManager.getInstance().execute(request);
    }

    /**
     * A null tab or detail returns before any change, so passing a null selectedTab does nothing.
     * Layout types 1 to 3 also make the tab selectedTab; any other type only updates selection,
     * subscription and title.
     */
    public final void selectTab(GameTab tab, boolean expanded) {
        if (tab == null) {
            return;
        }
        GameTab.TabDetail detail = tab.detail;
        if (detail == null) {
            return;
        }
        // Selection is by identity; the adapter redraw is skipped until setupTabs has created the
        // adapter.
        tab.selected = true;
        if (tabs != null) {
            for (GameTab gameTab : tabs) {
                if (gameTab != tab) {
                    gameTab.selected = false;
                }
            }
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }
        host.setSubscribed(expanded);

        titleText.setAppText(detail.title);

        int layoutType = detail.layoutType;
        List<GameInfo> items;
        // Type 1 shows only the description: 137x199dp when expanded, otherwise 343dp wide and as
        // tall as the screen width minus 32dp.
        if (layoutType == 1) {
            selectedTab = tab;
            if (expanded) {
                ViewGroup.LayoutParams params = gamePanel.getLayoutParams();
                params.width = ScreenUtils.dpToPixelsRounded(137.0F);
                params.height = ScreenUtils.dpToPixelsRounded(199.0F);
                gamePanel.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = gamePanel.getLayoutParams();
                params.width = ScreenUtils.dpToPixelsRounded(343.0F);
                params.height = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32.0F);
                gamePanel.setLayoutParams(params);
            }

            GameTab.TabDetail currentTab = tab.detail;
            descriptionText.setAppText(currentTab.description);
            gameList.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
        } else if (layoutType == 2) {
            selectedTab = tab;
            GameTab.TabDetail currentTab = tab.detail;
            if (currentTab == null) {
                return;
            }
            items = currentTab.items;
            if(items == null){
                return;
            }
            gameList.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            int size = currentTab.items.size();
            int iconSizeSum;
            // Up to two items use a one-column vertical list; more use a two-column grid.
            if (size <= 2) {
                items = currentTab.items;
                if (items == null) {
                    return;
                }
                int iconCnt = items.size();
                // An empty list returns with the list shown and the previous adapter kept; the
                // return also keeps 160 / iconCnt from running with zero.
                if (iconCnt <= 0) {
                    return;
                }
                ConstraintLayout.LayoutParams itemListParams = (ConstraintLayout.LayoutParams) gameList.getLayoutParams();
                itemListParams.topMargin = ScreenUtils.dpToPixelsRounded(11.0F);
                gameList.setLayoutParams(itemListParams);
                int itemMarginHorizontal = ScreenUtils.dpToPixelsRounded(7.0F);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gamePanel.getLayoutParams();
                // Items share 160dp: one item gets 160dp, two get 80dp each.
                int itemIconSize = ScreenUtils.dpToPixelsRounded(160.0F / iconCnt);
                int iconSizeSumSpac = ScreenUtils.dpToPixelsRounded(0.0F);
                iconSizeSum = itemIconSize * iconCnt;
                // The count, zero spacing and summed size go through a_2.D; that result, 38dp and
                // the 7dp margin give the panel height via computeHeight. Collapsed width is the
                // screen width minus 32dp, or 343dp in full screen.
                int itemMeasureHorizontal = a_2.D(iconCnt, 1, iconSizeSumSpac, iconSizeSum);
                int itemMeasureVertical = PaintFactory.computeHeight(38.0F, itemMeasureHorizontal, itemMarginHorizontal);
                if (this.expanded) {
                    layoutParams.width = ScreenUtils.dpToPixelsRounded(137.0F);
                    layoutParams.height = itemMeasureVertical;
                } else {
                    layoutParams.width = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32);
                    layoutParams.height = itemMeasureVertical;
                    if (fullScreen) {
                        layoutParams.width = ScreenUtils.dpToPixelsRounded(343.0F);
                    }
                }
                gamePanel.setLayoutParams(layoutParams);
                LinearLayoutManager linearLayout = new LinearLayoutManager(context);
                gameList.setLayoutManager(linearLayout);
                linearLayout.setOrientation(LinearLayoutManager.VERTICAL);

                BaseRecyclerAdapter<GameInfo, StudioGameHolder> oneIconadapter = new StudioGameAdapter(context, this.expanded, 2, itemIconSize, new GameItemClickListener(this, currentTab));
                oneIconadapter.replaceItems(currentTab.items);
                gameList.setAdapter(oneIconadapter);
            } else {
                //两列网格
                int singleItemHeight = ScreenUtils.dpToPixelsRounded(81.0F);
                // colNum is half the count rounded up, capped at 3, or at 2 in full screen: 5
                // items give 3 (2 in full screen), and 3 items give 2.
                int colNum = Math.min((size / 2 + ((size % 2 == 0) ? 0 : 1)), fullScreen ? 2 : 3);
                // Sized from 81dp per item and 6dp spacing, then passed to computeHeight with 35dp
                // and a 7dp margin.
                int iconSize = a_2.D(colNum, 1, ScreenUtils.dpToPixelsRounded(6.0F), singleItemHeight * colNum);
                int margin = ScreenUtils.dpToPixelsRounded(7.0F);
                int h = PaintFactory.computeHeight(35.0F, iconSize, margin);
                // colNum stops growing past six items, so any larger list, whether 7 items or 70,
                // gets the same flat 27dp extra.
                if (size > 6) {
                    h += ScreenUtils.dpToPixelsRounded(27.0F);
                }

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gamePanel.getLayoutParams();
                if (this.expanded) {
                    params.width = ScreenUtils.dpToPixelsRounded(137.0F);
                    params.height = h;
                } else {
                    params.width = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32.0F);
                    params.height = h;
                    if (fullScreen) {
                        params.width = ScreenUtils.dpToPixelsRounded(343.0F);
                    }
                }
                gamePanel.setLayoutParams(params);

                // The grid always has two columns, whatever colNum is.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                gameList.setLayoutManager(gridLayoutManager);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

                ConstraintLayout.LayoutParams itemParams = (ConstraintLayout.LayoutParams) gameList.getLayoutParams();
                itemParams.topMargin = ScreenUtils.dpToPixelsRounded(8.0F);
                gameList.setLayoutParams(itemParams);

                BaseRecyclerAdapter<GameInfo, StudioGameHolder> extraAdapter = new StudioGameAdapter(context, this.expanded, 2, singleItemHeight, new GameItemTapListener(this, currentTab));
                extraAdapter.replaceItems(currentTab.items);
                gameList.setAdapter(extraAdapter);
            }
        } else if (layoutType == 3) {
            selectedTab = tab;
            GameTab.TabDetail currentTab = tab.detail;
            if (currentTab == null) {
                return;
            }
            items = currentTab.items;
            if(items == null){
                return;
            }
            gameList.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            if (expanded) {
                LinearLayoutManager linearLayout = new LinearLayoutManager(context);
                gameList.setLayoutManager(linearLayout);
                linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                gameList.setLayoutManager(gridLayoutManager);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            }
            ConstraintLayout.LayoutParams itemParams = (ConstraintLayout.LayoutParams) gameList.getLayoutParams();
            itemParams.topMargin = ScreenUtils.dpToPixelsRounded(7.0F);
            gameList.setLayoutParams(itemParams);
            int itemMarginVertical = ScreenUtils.dpToPixelsRounded(7.0F);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gamePanel.getLayoutParams();
            int itemIconSize = ScreenUtils.dpToPixelsRounded(36.0F);

            // Five icon slots are counted, or seven once there are seven or more items; with 4dp
            // spacing this sets the expanded height through computeHeight with 34dp. The collapsed
            // height is a fixed 199dp.
            int iconCnt = 5;
            if (currentTab.items.size() >= 7) {
                iconCnt = 7;
            }
            int iconSizeSumSpace = ScreenUtils.dpToPixelsRounded(4.0F);
            int iconSizeSum = itemIconSize * iconCnt;
            int iconsMeasureHorizontal = a_2.D(iconCnt, 1, iconSizeSumSpace, iconSizeSum);
            if (expanded) {
                layoutParams.width = ScreenUtils.dpToPixelsRounded(137.0F);
                layoutParams.height = PaintFactory.computeHeight(34.0F, iconsMeasureHorizontal, itemMarginVertical);
            } else {
                layoutParams.width = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(32.0F);
                layoutParams.height = ScreenUtils.dpToPixelsRounded(199.0F);
                if (fullScreen) {
                    layoutParams.width = ScreenUtils.dpToPixelsRounded(343.0F);
                }
            }
            gamePanel.setLayoutParams(layoutParams);
            // Unlike type 2, the adapter gets the expanded argument, layout code 3 and a
            // GameItemSelectListener.
            BaseRecyclerAdapter<GameInfo, StudioGameHolder> adapter = new StudioGameAdapter(context, expanded, 3, itemIconSize, new GameItemSelectListener(this, currentTab));
            adapter.replaceItems(currentTab.items);
            gameList.setAdapter(adapter);
        }
    }

    /**
     * Builds the horizontal tab strip, filled from the end. tabs must be non-null; only named tabs
     * appear, so click positions index the filtered local list rather than the tabs field.
     */
    /** Gives the game panel the height in pixels. */
    public void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = gamePanel.getLayoutParams();
        params.height = height;
        gamePanel.setLayoutParams(params);
    }

    public final void setupTabs(List<GameTab> tabs) {
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        tabList.setLayoutManager(linearLayout);
        linearLayout.setStackFromEnd(true);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);

        List<GameTab> tabList = new ArrayList<>();
        for (GameTab tab : tabs) {
            if (!TextUtils.isEmpty(tab.name)) {
                tabList.add(tab);
            }
        }
        tabAdapter = new StudioGameTabAdapter(context);
        tabAdapter.onItemClickListener = new ViewListener() {
            @Override
            public void onViewEvent(View view, int position) {
                final GameTab gameTab = tabList.get(position);
                // Type 1 tabs open the pay dialog with their pay code instead of being selected;
                // other tabs use the expanded field as it is at click time.
                if (gameTab.type == 1) {
                    host.showPayDialog(gameTab.payCode, true, false);
                } else {
                    selectTab(gameTab, expanded);
                }
            }
        };
        tabAdapter.replaceItems(tabList);
        this.tabList.setAdapter(tabAdapter);
    }

    public void onGameStatusChanged(StudioGameMsgContent msg) {
        // Status 1 stores the name and reloads; the reload's callback shows the panel and hands
        // the name to requestStudioGames. Status 2 and 3 leave the panel inactive, expanded,
        // hidden and without a selected tab, set the content height from a dimension resource,
        // resubscribe and turn the camera off. Other statuses are ignored.
        if (msg.getStatus() == 1) {
            gameName = msg.getmGameName();
            loadGameList();
        } else if (msg.getStatus() == 2
                || msg.getStatus() == 3) {
            active = false;
            expanded = true;
            rootView.setVisibility(View.GONE);
            host.updateCount(-1, ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.ly));
            host.setSubscribed(true);
            selectedTab = null;
            host.setCameraEnabled(false);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Ignored unless active. Leaving full screen resets the content height to the 161dp set on
        // first load; the flag is stored before selectTab so the relayout sees it.
        if (!active) {
            return;
        }
        if (!isFullScreen) {
            int h = ScreenUtils.dpToPixelsRounded(161.0F);
            setContentHeight(h);
        }
        this.fullScreen = isFullScreen;
        selectTab(selectedTab, expanded);
    }

    @Override
    public void refreshGameList() {
        // Unlike loadGameList, the result goes to a CallbackDispatcher with code 24 instead of
        // GameListCallback.
        if (host == null) {
            return;
        }
        String userId = host.getTitle();
        ItemListRequest itemListRequest = new ItemListRequest(userId, new CallbackDispatcher(this, 24));
        HttpManager.getInstance().execute(itemListRequest);
    }

    @Override
    public int getGameType() {
        return gameType;
    }


    /**
     * Must run before anything else. host must be a ChatFragment, whose handler the callbacks post
     * their results to. The panel stays hidden until a non-empty list arrives. Always returns
     * false.
     */
    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView host) {
        this.host = host;
        this.handler = ((ChatFragment) host).handler;
        this.context = host.getContext();
        this.rootView = rootView;
        rootView.setVisibility(View.GONE);
        gamePanel = rootView.findViewById(R.id.faj);
        titleText = rootView.findViewById(R.id.kkg);
        titleText.setSelected(true);
        titleText.requestFocus();
        descriptionText = rootView.findViewById(R.id.khd);
        gameList = rootView.findViewById(R.id.ifv);

        toggleButton = rootView.findViewById(R.id.etf);
        toggleButton.setOnClickListener(this);

        tabList = rootView.findViewById(R.id.jlg);

        jumpHelper = new BubbleTip(rootView.getContext(), tabList);

        return false;
    }

    @Override
    public void destroy() {
        // Dismisses the guide dialog if one exists, then removes every pending message and
        // runnable on the bubble tip's handler before dismissing the tip.
        if (guideDialog != null) {
            guideDialog.dismiss();
        }

        BubbleTip helper = jumpHelper;
        if (helper != null) {
            helper.handler.removeCallbacksAndMessages(null);
            helper.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle tap flips expanded, swaps the icon and re-lays out the selected tab; with no
        // tab selected, nothing is redrawn.
        if (v == toggleButton) {
            if (expanded) {
                expanded = false;
                toggleButton.setImageResource(R.drawable.dhu);
                if (selectedTab != null) {
                    selectTab(selectedTab, expanded);
                }
            } else {
                expanded = true;
                toggleButton.setImageResource(R.drawable.dhv);
                selectTab(selectedTab, expanded);
            }
        }
    }

    @Override
    public boolean isGameActive() {
        return active;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    public final void setContentHeight(int h) {
        host.updateCount(-1, h);
    }

    /**
     * Compares the raw coordinates with rootView's left, top, right and bottom, which Android
     * measures from the parent view. A null rootView gives an empty rect, so the result is false.
     */
    @Override
    public boolean isTouchInside(int rawX, int rawY) {
        Rect rect;
        if (rootView != null) {
            rect = new Rect(rootView.getLeft(), rootView.getTop(), rootView.getRight(),
                    rootView.getBottom());
        } else {
            rect = new Rect(0, 0, 0, 0);
        }
        return rect.contains(rawX, rawY);
    }

    /**
     * Each lifecycle callback forwards this presenter to PageLifecycleHandlers.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }


    /**
     * A null item, or a mode above 3 or below 1, does nothing. Mode 3 clears the send target and
     * sends a gift straight to the user found by gameKey, then shows a non-empty URL in the bubble
     * tip even when no user was found. Mode 1 opens the pay dialog. Mode 2 requests detail with
     * the host title, pay code and ident, handing the URL to GameDetailCallback.
     */
    public static void handleAction(StudioGamePresenter presenter, GameInfo gameInfo) {
        if (gameInfo == null || gameInfo.mode > 3) {
            return;
        }
        int modeType = gameInfo.mode;
        String url = gameInfo.url;
        if (modeType == 3) {
            Product toUserInfo = presenter.host.findUserInfo(gameInfo.gameKey);
            if (toUserInfo != null) {
                GiftController model = presenter.host.getLiveSession();
                if (model != null) {
                    model.updateSendTarget(null);
                    model.sendGiftDirect(toUserInfo);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                presenter.jumpHelper.show(presenter.context, gameInfo.url, 0L);
            }
        } else if (modeType == 1) {
            presenter.host.showPayDialog(gameInfo.payCode, true, false);
        } else if (modeType == 2) {
            String tabGameCode = gameInfo.payCode;
            String gameIdentity = gameInfo.ident;
            String title = presenter.host != null ? presenter.host.getTitle() : "";
            UserInfoRequest gameDetail = new UserInfoRequest(title, tabGameCode, gameIdentity, new GameDetailCallback(presenter, gameInfo, url));
            HttpManager.getInstance().execute(gameDetail);
        }
    }
}
