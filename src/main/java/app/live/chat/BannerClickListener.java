/*
 * Serves as the banner loader's listener for the VIP level screen, deciding which banner items are
 * shown, what a click does and how the layout changes once data arrives. filter and onItemClick
 * both match an item's url and id against decoded constants, so a banner that passes filter
 * reaches the matching branch in onItemClick. onItemClick builds a target URL and either opens it
 * in WebViewActivity or hands it to the bridge's weekly discount callback. onDataLoaded switches
 * between contentView9 and contentGroup and sizes the banner. All four callbacks read the same
 * fragment fields: isSelfProfile, bridge and bannerController.
 */
package app.live.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.analytics.r_2;

import app.session.UserManager;

import app.banner.BannerView;

import com.galvatix.money.RechargeBaseDialogFragment;
import com.galvatix.tasksystem.banner.BannerItemData;

import app.live.ui2.UiUtils;

import app.share3.AppConstants;

import app.banner4.BannerLoader;

import java.util.ArrayList;

import app.payment.PaymentUtils;

import banner.task.BannerRequest;

import app.remote2.PraiseReporter;

import app.content.ContentDetail;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.ui8.WebViewActivity;

import app.service.provider.ProviderFacade;

import app.util3.ScreenUtils;

public class BannerClickListener implements BannerLoader.BannerListener {
    public final VipLevelFragment fragment;
    public final BannerView bannerView;
    public final ConstraintLayout bannerContainer;

    public BannerClickListener(VipLevelFragment fragment, BannerView bannerView, ConstraintLayout bannerContainer) {
        this.fragment = fragment;
        this.bannerView = bannerView;
        this.bannerContainer = bannerContainer;
    }

    @Override
    public boolean filter(BannerItemData data) {
        // Both flags are worked out for every item before its url is matched, even though at most
        // one of them is used.
        boolean createVipProductBanner;
        boolean createSubscribeBanner;
        boolean result = true;
        // Settings disabled hides the VIP product banner, a provider of type five makes it depend
        // on ChatUtils.hasSystemFeature(), and any other case shows it.
        if ((UserManager.instance.getSettings().isEnabled() ? 1 : 0) == 0) {
            createVipProductBanner = false;
        } else if (ProviderFacade.isTypeFive()) {
            createVipProductBanner = ChatUtils.hasSystemFeature();
        } else {
            createVipProductBanner = true;
        }
        // The subscribe banner needs the screen not to be the user's own profile, plus a bridge
        // whose weekly discount callback exists and returns true from shouldShowWeeklyDiscount; a
        // null bridge or callback gives false.
        if (!fragment.isSelfProfile) {
            RechargeBaseDialogFragment.WeeklyDiscountCallback callback =
                    fragment.bridge == null ? null : fragment.bridge.getWeeklyDiscountCallback();
            if (callback != null ? callback.shouldShowWeeklyDiscount() : false) {
                createSubscribeBanner = true;
            } else {
                createSubscribeBanner = false;
            }
        } else {
            createSubscribeBanner = false;
        }
        XorCodec codec = ChatUtils.codec;
        // A url that matches none of the three decoded constants keeps result at true, so any
        // other banner always passes the filter.
        if (TextUtils.equals(data.url, codec.decode(new byte[]{}, new byte[]{}))) {
            result = createVipProductBanner;
        } else if (TextUtils.equals(data.url, codec.decode(new byte[]{}, new byte[]{}))) {
            result = createSubscribeBanner;
        } else if (TextUtils.equals(data.url, codec.decode(new byte[]{}, new byte[]{}))) {
            result = VipLevelFragment.isRechargeEnabled(fragment);
        }
        return result;
    }

    @Override
    public void onItemClick(BannerItemData item) {
        // encodedFlag records that the first branch ran, which later chooses the one-argument
        // onUrlSelected instead of the two-argument form.
        int encodedFlag = 0;
        String url = "";
        XorCodec codec = ChatUtils.codec;

        if (TextUtils.equals(item.url, codec.decode(new byte[]{}, new byte[]{}))) {
            encodedFlag = 1;
            // The report takes 10 as its third argument on the user's own profile and 17
            // elsewhere.
            PraiseReporter.reportPraise("", "", fragment.isSelfProfile ? 10 : 17, 1, "", 2, 0);
            ContentDetail detail = UserManager.instance.getSettings().config;
            // With no config stored in the settings, the click stops here, after the report has
            // already been sent.
            if (detail == null) {
                return;
            }
            // The URL is the config's description, three decoded pieces, the region, three more
            // decoded pieces and then the numeric value of the payment platform type.
            url = detail.description + codec.decode(new byte[]{}, new byte[]{}) +
                    codec.decode(new byte[]{}, new byte[]{}) + codec.decode(new byte[]{}, new byte[]{}) +
                    detail.region + codec.decode(new byte[]{}, new byte[]{}) + codec.decode(new byte[]{}, new byte[]{}) +
                    codec.decode(new byte[]{}, new byte[]{}) + PaymentUtils.getPlatformType().getValue();
        } else if (TextUtils.equals(item.url, codec.decode(new byte[]{}, new byte[]{}))) {
            // When the bridge and its callback exist, the click is handed over and nothing is
            // opened; otherwise url stays empty and the empty check below ends the method.
            if (fragment.bridge != null) {
                if (fragment.bridge.getWeeklyDiscountCallback() != null) {
                    fragment.bridge.getWeeklyDiscountCallback().onBannerClicked();
                    return;
                }
            }
        } else if (TextUtils.equals(item.url, codec.decode(new byte[]{}, new byte[]{}))) {
            return;
        } else {
            // item.id must not be null here, because equals is called on it directly.
            if (item.id.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                url = AppConstants.reportUrl;
            } else if (item.id.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                StringBuilder builder = new StringBuilder().append(item.url)
                        .append(codec.decode(new byte[]{}, new byte[]{}))
                        .append(codec.decode(new byte[]{}, new byte[]{}))
                        .append(codec.decode(new byte[]{}, new byte[]{}))
                        .append(PaymentUtils.getPlatformType().getValue());
                // The index argument 3 is passed to UiUtils.appendCipherAndIndex together with the
                // builder, and its return value becomes the URL.
                url = UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, builder, 3);
            } else {
                url = item.url;
            }
        }

        // An empty URL ends the click: this covers the bridge-less second branch and any item
        // whose own url is empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // For these two item types the URL is not opened in this method; a loading state is shown
        // and the item is passed to BannerRequest.request.
        if (codec.decode(new byte[]{}, new byte[]{}).equals(item.getType()) ||
                codec.decode(new byte[]{}, new byte[]{}).equals(item.getType())) {
            fragment.showLoading();
            BannerRequest.request(new r_2(this, item, 26));
            return;
        }
        // The user's own profile always opens from the fragment's context. Otherwise a bridge is
        // preferred: its callback gets the URL, or the web view opens from the bridge's context.
        // With no bridge the fragment's context is used.
        if (fragment.isSelfProfile) {
            WebViewActivity.startWithFlag(fragment.getContext(), url, false);
        } else if (fragment.bridge != null) {
            if (encodedFlag != 0) {
                if (fragment.bridge.getWeeklyDiscountCallback() != null) {
                    fragment.bridge.getWeeklyDiscountCallback().onUrlSelected(url);
                } else {
                    WebViewActivity.startWithFlag(fragment.bridge.getContext(), url, false);
                }
            } else if (fragment.bridge.getWeeklyDiscountCallback() != null) {
                fragment.bridge.getWeeklyDiscountCallback().onUrlSelected(url, 1);
            } else {
                WebViewActivity.startWithFlag(fragment.bridge.getContext(), url, false);
            }
        } else {
            WebViewActivity.startWithFlag(fragment.getContext(), url, false);
        }
        // The banner event is reported only after the URL has been routed, and only for these two
        // ids.
        if (codec.decode(new byte[]{}, new byte[]{}).equals(item.id) ||
                codec.decode(new byte[]{}, new byte[]{}).equals(item.id)) {
            BannerView.reportBannerEvent(8, 2, item.id, item.url);
        }
    }

    @Override
    public void onDataLoaded(ArrayList<BannerItemData> bannerItems) {
        // No controller means no banner can be shown, so on another user's profile contentView9 is
        // shown and contentGroup hidden.
        if (fragment.bannerController == null) {
            if (!fragment.isSelfProfile) {
                fragment.contentView9.setVisibility(View.VISIBLE);
                fragment.contentGroup.setVisibility(View.GONE);
            }
            return;
        }
        // A null list and an empty list are handled the same way: the controller is refreshed with
        // false and the same view switch is made.
        if (bannerItems == null) {
            fragment.bannerController.refresh(false);
            if (!fragment.isSelfProfile) {
                fragment.contentView9.setVisibility(View.VISIBLE);
                fragment.contentGroup.setVisibility(View.GONE);
            }
            return;
        }
        if (bannerItems.size() == 0) {
            fragment.bannerController.refresh(false);
            if (!fragment.isSelfProfile) {
                fragment.contentView9.setVisibility(View.VISIBLE);
                fragment.contentGroup.setVisibility(View.GONE);
            }
            return;
        }

        if (!fragment.isSelfProfile) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            // Banner height is the real screen width divided by 4.6875; for 1080 px that is 230.4,
            // which the cast truncates to 230.
            params.height = (int) (ScreenUtils.getRealWidth() / 4.6875f);
            bannerView.setBannerHeight((int) (ScreenUtils.getRealWidth() / 4.6875f));
            bannerView.setLayoutParams(params);
            // Both layout params are cast to FrameLayout.LayoutParams, so each view's parent must
            // be a FrameLayout or the cast throws.
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
            // The container's top margin is the banner height minus 15 dp, so the container
            // overlaps the bottom 15 dp of the banner.
            params1.topMargin = params.height - ScreenUtils.dpToPixelsRounded(15.0f);
            bannerContainer.setLayoutParams(params1);
            fragment.contentView9.setVisibility(View.GONE);
            fragment.contentGroup.setVisibility(View.VISIBLE);
        }

        // The own-profile case skips the resizing but still refreshes the controller with true.
        fragment.bannerController.refresh(true);
    }

    @Override
    public void onLoadFailed() {

    }
}
