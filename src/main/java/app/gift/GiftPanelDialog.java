package app.gift;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.gift.banner.GiftBannerHost;
import app.banner4.BannerLoader;
import app.countdown.GiftGradeView;
import app.countdown.TabStripView;
import app.data.CopyableEntry;
import app.data.CopyableState;
import app.data.Product;
import app.data.ResponseStatus;
import app.data.WrappedItem;
import app.gift.combo.GiftComboController;
import app.gift.guide.BonusFilter;
import app.gift.panel.GiftPanelPresenter;
import app.gift.panel.GiftPanelState;
import app.gift.panel.GiftUtils;
import app.gift.ui.GiftTargetView;
import app.presenter.GiftPresenter;
import app.remote2.LayoutUtils;
import app.remote2.SelectionObservable;
import app.session.UserManager;
import app.stats4.StatReporter;

import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.galvatix.video.chat.gift.GiftSendUtils;
import com.galvatix.video.chat.gift_v2.banner.firstcharge.SendGiftLotteryTicketHelper;
import com.galvatix.video.chat.gift_v2.hand.JalviVelBusiness;
import com.galvatix.video.chat.gift_v2.panel.LMGiftSelectController;
import com.galvatix.video.chat.gift_v2.panel.send.bag.LMRoomBagSendController;
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentStateProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import download.DownloadRepository;
import giftdata.GiftDataSource;
import lottery.GiftLotteryHelper;

/**
 * 礼物面板弹窗
 */
public class GiftPanelDialog extends LMDialogFragmentStateProxy implements View.OnClickListener {
    public GiftController controller;
    public GiftPresenter presenter;
    /** The presenter's products, looked up by id when a gift set is sent item by item. */
    public GiftPanelPresenter productStore;
    public LMRoomBagSendController bagSendController;
    public LMRoomGiftSendController giftSendController;
    public StatReporter sendTracker;
    public DownloadRepository cacheRepository;
    public LMGiftSelectController selectController;
    public GiftPanelState panelState;
    public GiftPanelState liveInfo;
    public GiftPanelState targetHolder;
    public GiftPanelState sendInfo;
    public GiftPanelState giftParams;
    public BonusFilter dataObservable;
    public SelectionObservable giftObservable;
    public GiftComboController comboController;
    public GiftPanelListener listener;
    public BaseVcallControl.GiftVcallHostCallback hostCallback;
    public GiftDataSource giftDataSource;
    public GiftLotteryHelper lotteryHelper;
    public SendGiftLotteryTicketHelper lotteryTicketHelper;
    public JalviVelBusiness jalviVelBusiness;
    public LoadingDlgManager loadingManager;
    /**
     * 礼物面板事件监听，key为注册者
     */
    public final Map<String, GiftPanelEvents> giftControllers = new HashMap<>();

    public Context mContext;
    public Context contentView;
    public SelectionObservable.Selectable selectedGift;
    public SelectionObservable.Selectable selectedItem;
    public GiftPresenter.Selection currentSelection;
    public String lastTargetName;
    public double starToExp;
    public boolean balanceInsufficient;
    public boolean keepTip;
    public boolean isDestroyed;
    public boolean closed;

    public View pageView;
    public TextView titleView;
    public LinearLayout headerRow;
    public LMTextView coinCountText;
    public View balanceBackground;
    public LMTextView balanceText;
    public View balanceBadge;
    public View actionButton;
    public View popupAnchor;
    public GiftGradeView starProgressView;
    public GiftTargetView nineBeamView;
    public GiftBannerHost bannerView;
    public BannerLoader bannerLoader;
    public ViewGroup contentContainer;
    public ViewPager viewPager;
    public GiftPagerAdapter pagerAdapter;
    public View tabContainer;
    public TabStripView tabLayout;
    public LMTextView sendButton;
    public ViewGroup tipContainer;
    public GiftListFragment bannerFragment;
    public PopupWindow gradePopup;
    public android.app.Dialog pendingDialog;
    /** The card of the user picked as the gift's target, while it shows. */
    public app.media.thumb.UserCardDialog userCardDialog;
    public AnimatorSet balanceAnimator;
    public final SparseArray<View> cachedViews = new SparseArray<>();
    /** 手绘礼物画出的数量 */
    public int drawCount;
    /** 数字输入选择的赠送数量，0为未选择 */
    public int selectedGrade;

    public void registerController(String key, GiftPanelEvents events) {
        giftControllers.put(key, events);
    }

    /**
     * 立即添加并展示面板
     */
    public void showImmediately(FragmentManager fragmentManager, String tag) {
        closed = false;
        show2(fragmentManager, tag);
    }

    /** The FragmentManager the panel was added to, so a dialog can be shown in its place. */
    public FragmentManager getHostFragmentManager() {
        return fragment.getParentFragmentManager();
    }

    public boolean isPanelShowing() {
        return !closed && isShowing();
    }

    public boolean isActive() {
        return !isDestroyed && !closed;
    }

    /**
     * 选中列表中的礼物
     */
    public void selectGift(Product product, String extra, boolean fromUser, boolean send) {
        if (product == null) {
            return;
        }
        selectedGift = product;
        selectedItem = product;
        currentSelection = new GiftPresenter.Selection(product.productId);
        if (giftObservable != null) {
            giftObservable.select(product, extra, fromUser);
        }
        if (fromUser && listener != null) {
            listener.onGiftSelected(product.productId);
        }
        updateSendButton(product, true);
        if (send) {
            sendGift(false);
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        mContext = context;
        contentView = context;
        // 面板的目标信息都来自同一份面板状态
        liveInfo = panelState;
        targetHolder = panelState;
        sendInfo = panelState;
        giftParams = panelState;
        app.live.callback3.GiftPanelListener dialogListener = new app.live.callback3.GiftPanelListener(this);
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = GiftController.DIALOG_TAG;
        builder.setLayoutRes(R.layout.gift_panel_dialog);
        builder.gravity = Gravity.BOTTOM;
        builder.onShowListener = dialogListener;
        builder.onCancelListener = dialogListener;
        builder.onDismissListener = dialogListener;
        builder.viewBinder = (dialog, view) -> bindViews(view, dialogListener);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.blurBackground = false;
        return dialogBuilder.build();
    }

    public final void bindViews(View root, app.live.callback3.GiftPanelListener dialogListener) {
        pageView = root.findViewById(R.id.gift_panel_page);
        titleView = root.findViewById(R.id.gift_panel_title);
        headerRow = root.findViewById(R.id.gift_panel_header);
        coinCountText = root.findViewById(R.id.gift_panel_coin);
        balanceBackground = root.findViewById(R.id.gift_panel_balance_bg);
        balanceText = root.findViewById(R.id.gift_panel_balance);
        balanceBadge = root.findViewById(R.id.gift_panel_balance_badge);
        actionButton = root.findViewById(R.id.gift_panel_action);
        popupAnchor = actionButton;
        starProgressView = root.findViewById(R.id.gift_panel_grade);
        nineBeamView = root.findViewById(R.id.gift_panel_targets);
        nineBeamView.modelClickListener = new VcallGiftCallback(this);
        if (controller != null) {
            controller.targetView = nineBeamView;
        }
        if (hostCallback != null) {
            nineBeamView.setNineBeamCallback(hostCallback);
        }
        bannerView = root.findViewById(R.id.gift_panel_banner);
        bannerLoader = new BannerLoader(1);
        contentContainer = root.findViewById(R.id.gift_panel_content);
        viewPager = root.findViewById(R.id.gift_panel_pager);
        pagerAdapter = new GiftPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabContainer = root.findViewById(R.id.gift_panel_tab_bar);
        tabLayout = root.findViewById(R.id.gift_panel_tabs);
        tabLayout.tabClickListener = dialogListener;
        sendButton = root.findViewById(R.id.gift_panel_send);
        sendButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        tipContainer = root.findViewById(R.id.gift_panel_tip);
        if (presenter instanceof GiftPanelPresenter) {
            GiftPanelPresenter giftPresenter = (GiftPanelPresenter) presenter;
            giftDataSource = new GiftDataSource(giftPresenter, selectController);
            giftPresenter.pageData.observe(this, new app.live.callback3.LiveRoomListObserver(this, 0));
        }
        refreshHeader();
        updateSendButton();
    }

    /**
     * 查找并缓存面板内的view
     */
    public View findCachedView(int id) {
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById2(id);
            if (view != null) {
                cachedViews.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            sendGift(false);
        } else if (view == actionButton) {
            // 等级弹窗关闭前不再响应点击
            actionButton.setOnClickListener(null);
            showGradePopup();
        }
    }

    public final void showGradePopup() {
        if (starProgressView == null || popupAnchor == null) {
            actionButton.setOnClickListener(this);
            return;
        }
        TextView content = new TextView(popupAnchor.getContext());
        content.setText(String.valueOf(starToExp));
        gradePopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        gradePopup.setOnDismissListener(new app.dialog4.DismissListener(this, 1));
        gradePopup.showAsDropDown(popupAnchor);
    }

    /**
     * 面板关闭（取消或消失）
     */
    public void onPanelClosed() {
        closed = true;
        dismissPopups();
        if (balanceAnimator != null) {
            balanceAnimator.cancel();
            balanceAnimator = null;
        }
        GiftUtils.notifyGiftPanelEvent(giftControllers, GiftPanelEvents.Method.giftPanelHide, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        cachedViews.clear();
        if (bannerLoader != null) {
            bannerLoader.release();
        }
    }

    public void dismissPopups() {
        PopupWindow popup = gradePopup;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        gradePopup = null;
        android.app.Dialog dialog = pendingDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        pendingDialog = null;
    }

    /**
     * 点击礼物
     *
     * @param item 礼物
     * @param extra 附加信息
     * @param fromUser 是否用户点击
     * @param send 是否直接赠送
     */
    public void handleGiftClick(WrappedItem item, String extra, boolean fromUser, boolean send) {
        if (item == null) {
            return;
        }
        selectedGift = item;
        selectedItem = item;
        if (item.item != null) {
            currentSelection = new GiftPresenter.Selection(item.item.productId);
        }
        if (giftObservable != null) {
            giftObservable.notifyDetail(item, extra);
        }
        if (fromUser && listener != null && item.item != null) {
            listener.onGiftSelected(item.item.productId);
        }
        updateSendButton(item, true);
        if (send) {
            sendGift(false);
        }
    }

    /**
     * 赠送选中的礼物
     *
     * @param combo 是否连送
     */
    public void sendGift(boolean combo) {
        Product product = getSelectedProduct();
        if (product == null || controller == null) {
            return;
        }
        CopyableState param = new CopyableState();
        param.comboFlag = combo;
        if (selectedGrade > 0) {
            param.count = selectedGrade;
        }
        controller.trySendGift(product, param);
    }

    public void requestGiftSend(Product product) {
        if (product == null || controller == null) {
            return;
        }
        CopyableState param = new CopyableState();
        if (selectedGrade > 0) {
            param.count = selectedGrade;
        }
        controller.trySendGift(product, param);
    }

    public final Product getSelectedProduct() {
        SelectionObservable.Selectable selected = selectedGift;
        if (selected instanceof Product) {
            return (Product) selected;
        }
        if (selected instanceof WrappedItem) {
            return ((WrappedItem) selected).item;
        }
        return null;
    }

    /**
     * 手绘礼物数量变化：有数量时才可赠送
     */
    public void onJalviVelCountChanged(Product product, int count, int step, boolean isRender) {
        drawCount = count;
        updateSendButton(count > 0 ? product : null, true);
    }

    /**
     * 选择赠送数量
     */
    public void selectGrade(ResponseStatus status) {
        selectedGrade = status != null ? Math.max(status.code, 0) : 0;
        updateSendButton();
    }

    public void clearSelection() {
        selectedGift = null;
        selectedItem = null;
        currentSelection = null;
        if (giftObservable != null) {
            giftObservable.clearSelection();
        }
        updateSendButton();
    }

    public void resetSelection() {
        clearSelection();
        if (giftObservable != null) {
            giftObservable.notifyReset();
        }
    }

    public void onComboFinished(SelectionObservable.Selectable gift, boolean finished) {
        if (finished && giftObservable != null && gift != null) {
            giftObservable.notifyUpdate(gift);
        }
    }

    public void updateSendButton() {
        updateSendButton(selectedGift, true);
    }

    public void updateSendButton(SelectionObservable.Selectable gift, boolean visible) {
        if (!visible) {
            setSendButtonState(GiftSendUtils.SEND_BUTTON_STATE.GONE);
        } else if (gift == null) {
            setSendButtonState(GiftSendUtils.SEND_BUTTON_STATE.DISABLE);
        } else {
            setSendButtonState(GiftSendUtils.SEND_BUTTON_STATE.ENABLE);
        }
    }

    public void setSendButtonState(GiftSendUtils.SEND_BUTTON_STATE state) {
        LMTextView button = sendButton;
        if (button == null) {
            return;
        }
        switch (state) {
            case GONE:
                button.setVisibility(View.GONE);
                break;
            case DISABLE:
                button.setVisibility(View.VISIBLE);
                button.setEnabled(false);
                break;
            default:
                button.setVisibility(View.VISIBLE);
                button.setEnabled(true);
                break;
        }
    }

    public void refreshSendState() {
        updateSendButton();
    }

    public void refreshGiftState() {
        if (starProgressView != null) {
            starProgressView.setSelectGift(selectedGift);
        }
        updateProgressViews();
    }

    public void updateProgressViews() {
        if (starProgressView != null) {
            starProgressView.setStar_to_exp(starToExp);
        }
    }

    public void refreshGifts() {
        if (giftDataSource != null) {
            giftDataSource.refresh(false);
        }
    }

    public void refreshHeader() {
        if (coinCountText != null) {
            coinCountText.setAppText(String.valueOf(UserManager.instance.getCurrentUser().coinCount));
        }
        if (titleView != null && controller != null) {
            titleView.setVisibility(controller.panelVisible ? View.GONE : View.VISIBLE);
        }
    }

    public void refreshLayout() {
        if (mContext != null && viewPager != null) {
            new app.live.callback3.GiftPanelListener(this)
                    .setOrientation2(mContext.getResources().getConfiguration().orientation);
        }
    }

    public void refreshTargets() {
        GiftTargetView targetView = nineBeamView;
        if (targetView != null) {
            if (hostCallback != null) {
                targetView.setNineBeamCallback(hostCallback);
            }
            targetView.setData(targetView.targetInfo);
        }
    }

    public void selectTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        if (tabLayout != null) {
            tabLayout.setCurrentItem(position);
        }
    }

    public void selectTabByPosition(int position) {
        if (pagerAdapter != null && position >= 0 && position < pagerAdapter.getCount()) {
            selectTab(position);
        }
    }

    /**
     * 选中排序值为指定id的分类页
     */
    public void selectTabByGiftId(int tabId) {
        if (pagerAdapter == null) {
            return;
        }
        List<CopyableEntry> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            CopyableEntry page = pages.get(i);
            if (page != null && page.sort == tabId) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * 礼物面板的外部监听
     */
    public interface GiftPanelListener {
        void onGiftSelected(String pid);
    }

    /**
     * 礼物分类页的适配器
     */
    public static class GiftPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        public final GiftPanelDialog this$0;
        public final List<CopyableEntry> pages = new ArrayList<>();

        public GiftPagerAdapter(GiftPanelDialog dialog) {
            this$0 = dialog;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GiftListView page = new GiftListView(container.getContext(), null);
            page.listener = new ItemListener(this$0);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 分类页适配器（生命周期清理时使用）
     */
    public static class PagerAdapter extends GiftPagerAdapter {
        public PagerAdapter(GiftPanelDialog dialog) {
            super(dialog);
        }
    }

    /**
     * 分类页加载完成后的回调，选中预选的礼物
     */
    public class ChannelCallback implements ChannelTabFragment.LoadCallback {
        public final GiftPanelDialog dialog = GiftPanelDialog.this;

        public void onSelectItem(SelectionObservable.Selectable item, String position) {
            if (item == null) {
                return;
            }
            dialog.selectedGift = item;
            dialog.selectedItem = item;
            if (dialog.giftObservable != null) {
                dialog.giftObservable.select(item, position, false);
            }
            dialog.updateSendButton(item, true);
        }
    }

    /**
     * 礼物列表的监听
     */
    public static class ItemListener implements GiftListView.GiftListListener {
        public final GiftPanelDialog this$0;

        public ItemListener(GiftPanelDialog dialog) {
            this$0 = dialog;
        }
    }

    public static class GiftActionHandler implements LayoutUtils.ActionTarget {
        public final GiftPanelDialog this$0;

        public GiftActionHandler(GiftPanelDialog dialog) {
            this$0 = dialog;
        }
    }
}
