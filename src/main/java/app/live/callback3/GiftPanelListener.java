/*
 * Routes the gift panel dialog's callbacks into the GiftPanelDialog it wraps: gift taps, cancel,
 * dismiss, show and orientation changes. Each handler reads and writes the panel's public fields
 * directly, so the listener keeps no state beyond that one reference. The show handler refreshes
 * the panel in a fixed sequence: it reports the event, sizes the progress bar, sets up the target
 * picker and balances, reloads gift data, requests ticket and countdown status, then restores the
 * preselected page. The orientation handler recomputes the pager height from measured view heights
 * cached in static LayoutUtils fields.
 */
package app.live.callback3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.gift.banner.GiftBannerHost;
import app.core3.AppManager;
import app.countdown.GiftGradeView;
import app.countdown.TabStripView;
import app.gift.GiftController;
import app.gift.GiftGridView;
import app.gift.GiftPanelDialog;
import app.gift.GiftPanelEvents;
import app.gift.InputDialogFragment;
import giftdata.GiftDataSource;
import app.gift.panel.GiftUtils;
import app.remote2.LayoutUtils;
import app.remote2.TipPopupManager;
import lottery.GiftLotteryHelper;
import model.GiftPageItem;
import app.support2.Preferences;
import app.response.StatusRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.gift.ui.GiftTargetView;
import app.gift.ui.TabToggleView;
import app.gift.giftset.CountdownManager;
import app.tracking2.EventReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.banner.firstcharge.SendGiftLotteryTicketHelper;
import com.galvatix.video.chat.gift_v2.banner.firstcharge.TicketStatusCallback;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class GiftPanelListener implements Dialog2.OnCancelListener,
        InputDialogFragment.InputListener,
        Dialog2.OnDismissListener,
        LayoutUtils.OrientationListener,
        TabStripView.OnTabClickListener,
        Dialog2.OnShowListener,
        GiftGridView.OnGiftClickListener {
    /**
     * The panel every callback acts on; final, so one listener serves one panel for its whole
     * life.
     */
    public final GiftPanelDialog panel;

    public GiftPanelListener(GiftPanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onGiftClick(int index, GiftGridView.GiftClickEvent event, String extra) {
        GiftPanelDialog panel = this.panel;
        panel.handleGiftClick(event.giftItem, extra, true, false);
    }

    @Override
    public void onCancel(Dialog2 dialog) {
        // Cancel and dismiss both end in onPanelClosed, so the panel gets the same close handling
        // whichever way the dialog goes away.
        this.panel.onPanelClosed();
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        this.panel.onPanelClosed();
    }

    @Override
    public void onShow(Dialog2 dialog) {
        GiftPanelDialog panel = this.panel;
        // XOR-decode the obfuscated report arguments
        byte[] bs = {-103, -94, -118};
        byte[] bs1 = {-38, -18};
        int i = 0;
        int i1 = 0;
        // Each of the three bytes is XORed with one of the two key bytes; the key index wraps to 0
        // after 1, so the key bytes alternate 0, 1, 0 across positions. The 15-byte loop below
        // works the same way with its own key.
        while (i < 3) {
            if (i1 >= 2) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String s = new String(bs, charset);
        byte[] bs2 = {-40, 90, -16, 93, -47, 64, -25, 85, -39, 81, -37, 103, -33, 91, -64};
        byte[] bs3 = {-73, 52};
        int i2 = 0;
        int i3 = 0;
        while (i2 < 15) {
            if (i3 >= 2) {
                i3 = 0;
            }
            bs2[i2] ^= bs3[i3];
            i2++;
            i3++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        // The two strings built above become the first two report arguments; the trailing true is
        // passed straight to the reporter.
        EventReporter.reportEvent(s, new String(bs2, charset1), true);
        SendGiftTargetInfo targetInfo = panel.liveInfo.target;
        // 373 dp, converted to whole pixels, is sent as the panel height with giftPanelShow to
        // every gift controller.
        int panelHeight = ScreenUtils.dpToPixelsRounded(373.0F);
        GiftUtils.notifyGiftPanelEvent(panel.giftControllers, GiftPanelEvents.Method.giftPanelShow, panelHeight);
        // The progress bar takes 75% of the real screen height in landscape and 60% of the real
        // width otherwise. For example, a 1080 px wide portrait screen gives (int)(1080 × 0.6) =
        // 648 px. Both branches skip the bar when the view is absent.
        if (LayoutUtils.isLandscape()) {
            int progressWidth = (int) (ScreenUtils.getRealHeight() * 0.75F);
            GiftGradeView progressView = panel.starProgressView;
            if (progressView != null) {
                progressView.setProgressBarWidth(progressWidth);
            }
        } else {
            int progressWidth = (int) (ScreenUtils.getRealWidth() * 0.6F);
            GiftGradeView progressView = panel.starProgressView;
            if (progressView != null) {
                progressView.setProgressBarWidth(progressWidth);
            }
        }

        boolean isMultiGuest = panel.liveInfo.multiGuest;
        Pair pair = null;
        // The target picker is shown (0 is View.VISIBLE) only in a multi-guest room whose host id
        // differs from the current user's token. The room name is copied into targetInfo before
        // setData so the picker receives it, and presenter must be a GiftController for the cast
        // to succeed. In every other case the picker is hidden (8 is View.GONE) and its data is
        // cleared.
        if (isMultiGuest && !TextUtils.equals(panel.liveInfo.getTargetName(), UserManager.instance.getToken())) {
            panel.nineBeamView.setVisibility(0);
            targetInfo.roomName = panel.liveInfo.getRoomName();
            panel.nineBeamView.setIsManager(((GiftController) panel.presenter).isManager);
            panel.nineBeamView.setData(targetInfo);
        } else {
            panel.nineBeamView.setVisibility(8);
            panel.nineBeamView.setData(null);
        }

        LMTextView coinText = panel.coinCountText;
        if (coinText != null) {
            coinText.setAppText(String.valueOf(UserManager.instance.getCurrentUser().coinCount));
        }

        if (panel.balanceText != null) {
            // The ticket count and badge appear unless the selected gift is a limited-target gift
            // or the balance is flagged insufficient. In that case the other background and the
            // user's balance text are used, and the badge is hidden.
            if (!GiftUtils.isLimitedGiftTarget(panel.selectedGift, panel.liveInfo) && !panel.balanceInsufficient) {
                panel.balanceText.setAppText(String.valueOf(UserManager.instance.getCurrentUser().ticketCount));
                panel.balanceBackground.setBackgroundResource(R.drawable.gwl);
                panel.balanceBadge.setVisibility(0);
            } else {
                panel.balanceBackground.setBackgroundResource(R.drawable.dpm);
                panel.balanceText.setAppText(UserManager.instance.getCurrentUser().getBalanceText());
                panel.balanceBadge.setVisibility(8);
            }
        }

        panel.giftDataSource.reload();
        panel.giftDataSource.setExpanded(false);
        GiftLotteryHelper lotteryHelper = panel.lotteryHelper;
        // The lottery helper is notified only when the room does not hide the lottery, but play()
        // further down runs whenever a helper exists.
        if (lotteryHelper != null && !panel.liveInfo.hideLottery) {
            lotteryHelper.onLoadFailed();
        }

        SendGiftLotteryTicketHelper ticketHelper = panel.lotteryTicketHelper;
        // The ticket status request is handed to HttpManager with a TicketStatusCallback built
        // around the panel's ticket helper.
        StatusRequest request = new StatusRequest(new TicketStatusCallback(ticketHelper));
        HttpManager.getInstance().send(request);
        CountdownManager.InstanceHolder.INSTANCE.requestCountdown(panel.liveInfo.getTargetName());
        panel.sendTracker.traceId = String.valueOf(System.currentTimeMillis());
        panel.sendTracker.reportGift(panel.selectedGift, "", 1);
        panel.refreshGiftState();
        // Any tip popup is dismissed now, but the manager is only marked ready further down, after
        // the pages have been restored.
        TipPopupManager.getInstance().dismiss();
        GiftDataSource dataSource = panel.giftDataSource;
        List<GiftPageItem> pages = dataSource.pageHolder.pages;
        // Clear the previous selection and locate the page holding the preselected gift
        if (pages != null && !pages.isEmpty()
                && dataSource.selection.selectedInfo.type != GiftSelectedInfo.GiftSelectedType.DEFAULT) {
            // Selection flags on all pages are wiped before the search. This happens only for a
            // non-DEFAULT preselection, so a default show leaves the earlier page state alone.
            for (GiftPageItem page : pages) {
                page.selected = false;
                page.selectedGift = null;
            }
            pair = dataSource.findSelectedPage(pages);
        }
        if (pair != null) {
            // pair.first holds the page index. The bounds check against the adapter count keeps
            // the pager and the tab strip, which move together, within range. Observers are
            // notified only after a successful move.
            int pageIndex = (Integer) pair.first;
            if (pageIndex >= 0 && pageIndex < panel.pagerAdapter.getCount()) {
                panel.viewPager.setCurrentItem(pageIndex);
                panel.tabLayout.setCurrentItem(pageIndex);
                panel.giftObservable.notifyGiftChanged();
            }
        }
        GiftLotteryHelper lottery = panel.lotteryHelper;
        if (lottery != null) {
            lottery.play();
        }

        TipPopupManager.getInstance().allowShow = true;
        // The toast appears at most once per user token. The preference is written before the
        // toast is shown, and only while the status info is active.
        if (UserManager.instance.getStatusInfo().isEnabled()
                && !Preferences.getInstance(AppManager.getAppContext()).hasShownTip(UserManager.instance.getToken())) {
            Preferences.getInstance(AppManager.getAppContext()).setTipShown(UserManager.instance.getToken());
            ToastUtils.showToast(panel.context, R.string.abb, 0);
        }

        panel.refreshSendState();
        GiftTargetView targetView = panel.nineBeamView;
        BaseVcallControl.GiftVcallHostCallback hostCallback = targetView.hostCallback;
        if (hostCallback != null) {
            BaseVcallControl.GiftVcallHostCallback.UserListBean bean = hostCallback.getUserListBean();
            // toggleView.position is set to the adapter item count. The toggle is selected for
            // exactly one item and deselected for more than one; at zero it keeps whatever state
            // it had.
            if (targetView.vType == 8 && bean != null && bean.users != null) {
                BaseRecyclerAdapter adapter = targetView.adapter;
                if (adapter != null) {
                    TabToggleView toggleView = targetView.toggleView;
                    int itemCount = adapter.getItemCount();
                    toggleView.position = itemCount;
                    if (itemCount == 1) {
                        toggleView.setSelected(true);
                    } else if (itemCount > 1) {
                        toggleView.setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public void setOrientation2(int orientation) {
        GiftPanelDialog panel = this.panel;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the header is fully
        // centred (Gravity.CENTER, 17); in any other orientation it is only centred vertically
        // (Gravity.CENTER_VERTICAL, 16).
        if (orientation == 2) {
            LinearLayout headerRow = panel.headerRow;
            if (headerRow != null) {
                headerRow.setGravity(17);
            }
        } else {
            LinearLayout headerRow = panel.headerRow;
            if (headerRow != null) {
                headerRow.setGravity(16);
            }
        }

        boolean landscape;
        if (orientation == 2) {
            landscape = true;
        } else {
            landscape = false;
        }

        GiftLotteryHelper lotteryHelper = panel.lotteryHelper;
        if (lotteryHelper != null) {
            // The lottery is disabled in landscape and enabled again in any other orientation.
            lotteryHelper.disabled = landscape;
        }

        if (panel.viewPager != null && panel.contentContainer != null && panel.headerRow != null) {
            View tabContainer = panel.tabContainer;
            if (tabContainer != null) {
                int orientationMode = LayoutUtils.orientationMode;
                // Measure specs of 0 are UNSPECIFIED, which gives each view its natural height.
                // The tab container height is stored in LayoutUtils.cachedRows and the header
                // height in cachedColumns.
                tabContainer.measure(0, View.MeasureSpec.makeMeasureSpec(0, 0));
                LayoutUtils.cachedRows = tabContainer.getMeasuredHeight();
                View headerRow = panel.headerRow;
                if (headerRow != null) {
                    headerRow.measure(0, View.MeasureSpec.makeMeasureSpec(0, 0));
                    LayoutUtils.cachedColumns = headerRow.getMeasuredHeight();
                }
                Context context = panel.viewPager.getContext();
                // The gift item height is cached in LayoutUtils.cachedWidth. On first use, while
                // the cache is ≤ 0, one item layout is inflated without a parent and measured. The
                // result is stored only if it is positive, so a failed measurement leaves 0 and
                // the measurement is tried again next time.
                int itemHeight = LayoutUtils.cachedWidth;
                if (itemHeight <= 0) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.ma, null);
                    itemView.measure(0, View.MeasureSpec.makeMeasureSpec(0, 0));
                    itemHeight = itemView.getMeasuredHeight();
                }
                if (itemHeight > 0 && itemHeight > 0 && itemHeight != LayoutUtils.cachedWidth) {
                    LayoutUtils.cachedWidth = itemHeight;
                }

                // Use the cached pager height for this orientation, computing it on first use
                int pagerHeight;
                // Landscape reads its height from cachedHeight and portrait from cachedGap. A
                // non-zero cached value makes its clause false and is used as is; only a zero
                // value falls through to the computation below.
                if ((!landscape || (pagerHeight = LayoutUtils.cachedHeight) == 0)
                        && (landscape || (pagerHeight = LayoutUtils.cachedGap) == 0)) {
                    // Landscape fits one row and one bottom gap, portrait two rows and two gaps.
                    // With row 100, dimen 20, padding 10 and gap 8, landscape gives 10 + 100 + 20
                    // + 8 = 138 px and portrait gives 10 + 200 + 20 + 16 = 246 px.
                    int rowHeight = LayoutUtils.cachedWidth;
                    int dimension = (int) ResourceProvider.getInstance().getDimension2(R.dimen.kt);
                    if (landscape) {
                        int height = LayoutUtils.getPaddingPx(AppManager.application) + (rowHeight + dimension);
                        pagerHeight = LayoutUtils.getGapPx(AppManager.application) + height;
                        LayoutUtils.cachedHeight = pagerHeight;
                    } else {
                        int height = LayoutUtils.getPaddingPx(AppManager.application) + (rowHeight * 2 + dimension);
                        pagerHeight = LayoutUtils.getGapPx(AppManager.application) * 2 + height;
                        LayoutUtils.cachedGap = pagerHeight;
                    }
                }

                ViewGroup.LayoutParams layoutParams = panel.viewPager.getLayoutParams();
                // The layout params are reassigned only when the height actually changes.
                if (layoutParams.height != pagerHeight) {
                    layoutParams.height = pagerHeight;
                    panel.viewPager.setLayoutParams(layoutParams);
                }

                int screenHeight = ScreenUtils.getScreenHeight();
                if (panel.jalviVelBusiness != null) {
                    // The hand-gift area gets whatever height is left after the pager, tab
                    // container, header and a 10 dp margin. For example, at 3x density: 2000 − 246
                    // − 120 − 80 − 30 = 1524 px.
                    int maxHeight = screenHeight - pagerHeight - LayoutUtils.cachedRows - LayoutUtils.cachedColumns
                            - ScreenUtils.dpToPixelsRounded(10.0F);
                    panel.jalviVelBusiness.gift_panel_header_height = maxHeight;
                }
            }
        }

        GiftBannerHost bannerView = panel.bannerView;
        if (bannerView != null) {
            // The banner is updated with null on every orientation change, even when the measuring
            // block was skipped.
            bannerView.updateBanner(null);
        }
    }
}
