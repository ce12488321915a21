/*
 * Updates the gift panel dialog from two streams, chosen by the action number given at
 * construction. Action 0 takes page data for tab 0 and rebuilds the pager pages and the tab strip
 * views, then sets the page background from a fixed colour or a loaded image. Any other action
 * takes a send context for a basic-type item. It refreshes the coin or gem balance labels, clears
 * a lucky-egg banner, closes popups when asked, resets the gift panel and reports the gift when a
 * label was present.
 */
package app.live.callback3;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import app.session.UserManager;
import app.gift.banner.BannerType;
import app.countdown.TabStripView;
import app.data.CopyableEntry;
import app.data.Product;
import data.GiftInfo;
import app.drawing.DrawingData;
import app.gift.GiftPanelDialog;
import app.gift.hand.JalviVelView;
import app.gift.panel.GiftPageData;
import app.remote2.GiftListRequest;
import app.remote2.LayoutUtils;
import app.remote2.PageCache;
import app.res.ResourceProvider;
import gift.send.GiftSendContext;

import java.util.List;

/**
 * Handles action 0 as GiftPageData and every other action as GiftSendContext. A mismatched object
 * fails at the cast.
 */
public final class LiveRoomListObserver implements Observer {
    public final int action;
    public final GiftPanelDialog dialog;

    public LiveRoomListObserver(GiftPanelDialog giftPanelDialog, int i) {
        this.action = i;
        this.dialog = giftPanelDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                Object obj2;
                GiftPanelDialog giftPanelDialog = this.dialog;
                GiftPageData giftPageData = (GiftPageData) obj;
                // obj2 is used only as a flag, so page data for any tab other than 0 is ignored.
                if (giftPageData.tabId == 0) {
                    obj2 = 1;
                } else {
                    obj2 = null;
                }
                if (obj2 != null) {
                    List list = giftPageData.tabs;
                    giftPanelDialog.dismissPopups();
                    int i = giftPageData.selectedIndex;
                    giftPanelDialog.bannerFragment.panelConfig = giftPageData.selectedTab;
                    GiftPanelDialog.GiftPagerAdapter giftPagerAdapter = giftPanelDialog.pagerAdapter;
                    // The adapter's pages are replaced as a whole before notifyDataSetChanged. The
                    // current item is set afterwards, so the selected index refers to the new
                    // list.
                    giftPagerAdapter.pages.clear();
                    giftPagerAdapter.pages.addAll(list);
                    giftPagerAdapter.notifyDataSetChanged();
                    giftPanelDialog.viewPager.setOffscreenPageLimit(1);
                    giftPanelDialog.viewPager.setCurrentItem(i);
                    TabStripView tabStripView = giftPanelDialog.tabLayout;
                    int i2 = giftPageData.selectedIndex;
                    // A null or empty tab list leaves the existing tab views and the strip's tabs
                    // field unchanged.
                    if (!(list == null || list.isEmpty())) {
                        tabStripView.tabs = list;
                        int childCount = tabStripView.tabContainer.getChildCount();
                        int size = list.size();
                        // i3 is the number of tab views to add (positive) or drop (negative). With
                        // 5 tabs and 3 views it is 2, so two views are inflated. With 3 tabs and 5
                        // views it is -2, so two are removed.
                        int i3 = size - childCount;
                        // Rebind the existing tab views, then drop the surplus ones or inflate the missing ones
                        for (int i4 = 0; i4 < childCount; i4++) {
                            TabStripView.TabViewHolder holder = (TabStripView.TabViewHolder) tabStripView.tabContainer.getChildAt(i4).getTag();
                            if (i4 < size) {
                                // Views beyond the new tab count are not rebound, because they are
                                // removed next. Only the view at selectedIndex is bound as
                                // selected.
                                holder.bind((CopyableEntry) list.get(i4), i4 == i2, i4);
                            }
                        }
                        if (i3 < 0) {
                            // Trailing views are trimmed from index size onward. In the 3-tabs,
                            // 5-views example, views 3 and 4 are removed.
                            tabStripView.tabContainer.removeViews(size, childCount - size);
                        }
                        // New views are added only when there are more tabs than views. childCount
                        // is advanced by hand, so each new view is bound to its own tab index.
                        while (childCount < size) {
                            List list2 = list;
                            int i5 = childCount;
                            View inflate = tabStripView.inflater.inflate(R.layout.cnj, null);
                            TabStripView.TabViewHolder tabViewHolder = new TabStripView.TabViewHolder(inflate);
                            tabViewHolder.bind((CopyableEntry) list2.get(i5), i5 == i2, i5);
                            inflate.setTag(tabViewHolder);
                            inflate.setOnClickListener(tabStripView);
                            // -2 and -1 are LayoutParams.WRAP_CONTENT width and MATCH_PARENT
                            // height, so each tab is as wide as its content and fills the strip's
                            // height.
                            tabStripView.tabContainer.addView(inflate, new LinearLayout.LayoutParams(-2, -1));
                            childCount = i5 + 1;
                            list = list2;
                        }
                    }
                    if (giftPanelDialog.titleView != null) {
                        // 8 is View.GONE, so the title takes no space.
                        giftPanelDialog.titleView.setVisibility(8);
                    }
                    if (giftPanelDialog.pageView != null) {
                        // Landscape, or an empty token in the page cache, gives the fixed colour.
                        // Otherwise the token is loaded as an image, and the listener receives the
                        // result.
                        if (LayoutUtils.isLandscape()) {
                            giftPanelDialog.pageView.setBackgroundColor(ResourceProvider.getInstance().getColor(R.color.qq));
                        } else {
                            String str = PageCache.getInstance().token;
                            if (TextUtils.isEmpty(str)) {
                                giftPanelDialog.pageView.setBackgroundColor(ResourceProvider.getInstance().getColor(R.color.qq));
                            } else {
                                CommonsSDK.loadImage(str, new ImageLoadListener(giftPanelDialog));
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                GiftPanelDialog giftPanelDialog2 = this.dialog;
                Product giftInfo;
                GiftListRequest.GiftItem giftItem;
                GiftSendContext sendContext = (GiftSendContext) obj;
                giftItem = sendContext.giftInfo;
                giftInfo = sendContext.giftInfo2;
                if (sendContext.isBasicType()) {
                    // An amount of 103 selects the coin balance and the balance views. Any other
                    // amount selects the gem balance and coinCountText. A label is changed only
                    // when the user's count covers expireTime. For example, 50 coins against an
                    // expireTime of 60 leaves it untouched.
                    if (giftItem.amount == 103) {
                        if (UserManager.instance.getCurrentUser().coinCount >= giftItem.expireTime) {
                            giftPanelDialog2.balanceBackground.setBackgroundResource(R.drawable.dpm);
                            giftPanelDialog2.balanceText.setAppText(String.valueOf(giftItem.expireTime));
                        }
                    } else if (UserManager.instance.getCurrentUser().gemCount >= giftItem.expireTime) {
                        giftPanelDialog2.coinCountText.setAppText(String.valueOf(giftItem.expireTime));
                    }
                    // The banner is cleared only when the banner view exists, shows a banner, and
                    // that banner is of the lucky-egg type.
                    if (!(giftPanelDialog2.bannerView == null || giftPanelDialog2.bannerView.currentBanner == null || giftPanelDialog2.bannerView.currentBanner.type != BannerType.LUCKY_EGG_BANNER)) {
                        giftPanelDialog2.bannerView.updateBanner(null);
                    }
                    // Popups close only when the send context asks to hide the card. Otherwise
                    // they stay open.
                    if (sendContext.isWearSendGiftHideCard) {
                        giftPanelDialog2.dismissPopups();
                    }
                    if (giftInfo.isVisible()) {
                        String label;
                        DrawingData giftData;
                        JalviVelView jalviVelView = giftPanelDialog2.jalviVelBusiness.giftPanel;
                        // The label is read before resetGiftPanel runs, and the report uses this
                        // copy. It is taken only from drawing data that is dirty and has a
                        // non-empty label.
                        if (jalviVelView != null && (giftData = jalviVelView.getGiftData()) != null && giftData.dirty
                                && !TextUtils.isEmpty(giftData.label)) {
                            label = giftData.label;
                        } else {
                            label = "";
                        }
                        giftPanelDialog2.jalviVelBusiness.resetGiftPanel(false);
                        // An empty label means nothing is reported. The panel is still reset
                        // either way.
                        if (!TextUtils.isEmpty(label)) {
                            giftPanelDialog2.sendTracker.reportGift(giftInfo, label, 1);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
