/*
 * Decides which banner items a BagGiftFragment shows and what a tap on one does, and shows or
 * hides the fragment's banner area after loading. filter and onItemClick tell items apart by
 * comparing each item's url against fixed decoded values, checked in a set order. A tap either
 * opens a web page or starts a BannerRequest, which replies through an ItemFilterCallback holding
 * this listener and the item. Every method reaches the fragment through host.
 */
package app.chat.listener;

import android.text.TextUtils;

import com.galvatix.tasksystem.banner.BannerItemData;

import java.util.ArrayList;
import java.util.Objects;

import app.banner4.BannerLoader;
import app.content.ContentDetail;
import banner.task.BannerRequest;
import app.payment.PaymentUtils;
import app.service.provider.ProviderFacade;
import app.remote2.PraiseReporter;
import app.session.UserManager;
import app.timer.state.TimerStateManager;
import app.ui13.BagGiftFragment;
import app.chat.util.ChatUtils;
import app.ui8.WebViewActivity;

public class BannerClickListener implements BannerLoader.BannerListener {
    public final BagGiftFragment host;

    public BannerClickListener(BagGiftFragment holder) {
        this.host = holder;
    }

    @Override
    public boolean filter(BannerItemData itemData) {
        BagGiftFragment holder = this.host;
        int tabIndex = BagGiftFragment.giftTab;
        Objects.requireNonNull(holder);
        boolean isAreaJapan = true;
        // showOfferBanner is true only when the user settings flag is enabled and, for type-five
        // providers, the system feature check also passes.
        boolean showOfferBanner = UserManager.instance.getSettings().isEnabled();
        if (showOfferBanner) {
            if (ProviderFacade.isTypeFive()) {
                showOfferBanner = ChatUtils.hasSystemFeature();
            } else {
                showOfferBanner = true;
            }
        } else {
            showOfferBanner = false;
        }
        // The url comparisons run in order and the first match decides. A url equal to the first
        // value is shown only when showOfferBanner holds. A url equal to the second value is
        // always hidden.
        if (TextUtils.equals(itemData.url,
                ChatUtils.decoderE.decode(new byte[]{},
                        new byte[]{}))) {
            return showOfferBanner;
        }
        if (TextUtils.equals(itemData.url,
                ChatUtils.decoderE.decode(new byte[]{},
                        new byte[]{}))) {
            return false;
        }
        // For the third value the item stays visible when either timer state equals 1 and is
        // hidden when both differ from 1. Any url matching none of the three values is shown.
        if (TextUtils.equals(itemData.url,
                ChatUtils.decoderE.decode(new byte[]{},
                        new byte[]{}))) {
            Objects.requireNonNull(this.host);
            TimerStateManager timerManager =
                    TimerStateManager.SingletonHolder.INSTANCE;
            if (timerManager.getState() != 1 && timerManager.getTimerState() != 1) {
                isAreaJapan = false;
            }
        }
        return isAreaJapan;
    }

    @Override
    public void onItemClick(BannerItemData itemData) {
        String decodedUrl = null;
        // For the first special url a praise event is reported first. The page address is then
        // built from the config description and region, several fixed segments and the platform
        // type value. When there is no config the click ends after the report.
        if (TextUtils.equals(itemData.url, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
            PraiseReporter.reportPraise("", "", 10, 1, "", 2, 0);
            ContentDetail detail = UserManager.instance.getSettings().config;
            if (detail == null) {
                return;
            }
            decodedUrl = detail.description + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + detail.region + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + PaymentUtils.getPlatformType().getValue();
        } else if (TextUtils.equals(itemData.url, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
            return;
        } else {
            decodedUrl = itemData.url;
        }
        if (TextUtils.isEmpty(decodedUrl)) {
            return;
        }
        // Items whose type equals either value are not opened here. The fragment shows loading and
        // BannerRequest resolves the item asynchronously. Every other item opens decodedUrl in
        // WebViewActivity.
        if (ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}).equals(itemData.getType()) || ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}).equals(itemData.getType())) {
            this.host.showLoading();
            BannerRequest.request(new ItemFilterCallback(this, itemData));
            return;
        }
        WebViewActivity.startWithFlag(this.host.getContext(), decodedUrl, false);
    }

    @Override
    public void onDataLoaded(ArrayList<BannerItemData> bannerItemData) {
        // A null or empty list hides the banner area and a non-empty list shows it. A failed load
        // below also hides it.
        if (bannerItemData == null || bannerItemData.isEmpty()) {
            this.host.bannerController.refresh(false);
        } else {
            this.host.bannerController.refresh(true);
        }
    }

    @Override
    public void onLoadFailed() {
        this.host.bannerController.refresh(false);
    }
}
