/*
 * Chooses which banner to show for the selected gift and swaps it in. updateBanner unwraps
 * selectedGift into a Product and walks a priority chain to pick a BannerType. If the type is
 * unchanged, it rebinds the current banner in place. Otherwise it hides the old banner and binds a
 * GiftBannerInfo kept per type, creating it on first use with lifecycle. Call the setters first:
 * giftCallback is cast to ActionHintHelper, and lifecycle goes to each new banner.
 */
package app.gift.banner;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.galvatix.video.chat.gift_v2.banner.firstcharge.SendGiftLotteryTicketHelper;

import app.gift.ActionHintHelper;
import app.gift.banner.model.GiftBannerInfo;
import app.listener.ItemCallback;
import app.remote2.LayoutUtils;
import app.remote2.SelectionObservable;
import app.response.ResponseInfo;
import app.data.Product;
import app.data.WrappedItem;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GiftBannerHost extends FrameLayout {

    public Context context;
    public Lifecycle lifecycle;
    public GiftBannerInfo currentBanner;
    public SelectionObservable.Selectable selectedGift;
    /**
     * Holds one banner per type, reused across selections and never evicted.
     */
    public Map<BannerType, GiftBannerInfo> bannerCache = new HashMap<>();
    public ItemCallback giftCallback;

    public GiftBannerHost(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.context = context;
    }

    public void setGiftBannerCallback(ItemCallback callback) {
        this.giftCallback = callback;
    }

    public void setLifeCycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setSelectGift(SelectionObservable.Selectable gift) {
        this.selectedGift = gift;
    }

    public void updateBanner(Object arg) {
        Product selectedProduct = null;
        // A selection may be a WrappedItem or a bare Product; any other selection leaves the
        // product null.
        if (this.selectedGift instanceof WrappedItem) {
            selectedProduct = ((WrappedItem) selectedGift).item;
        } else if (this.selectedGift instanceof Product) {
            selectedProduct = (Product) selectedGift;
        }
        BannerType type;
        if (selectedProduct == null) {
            // With nothing selected, a text banner appears only if the callback has hint text.
            type = (giftCallback != null && !TextUtils.isEmpty(((ActionHintHelper) giftCallback).getHintText())) ? BannerType.TEXT_BANNER : BannerType.NONE;
        } else if (selectedProduct.isVisible()) {
            type = BannerType.NONE;
        } else {
            ActionHintHelper hintHelper = (ActionHintHelper) giftCallback;
            SendGiftLotteryTicketHelper ticketHelper = hintHelper.host.lotteryTicketHelper;
            ResponseInfo lotteryInfo = ticketHelper.lotteryInfo;
            // the lottery ticket countdown is still running
            boolean lotteryActive = false;
            if (lotteryInfo != null) {
                // Remaining time is the countdown minus the whole seconds elapsed since startTime:
                // a 60 s countdown started 15,500 ms ago leaves 45.
                long remainingSeconds = lotteryInfo.duration - (SystemClock.elapsedRealtime() - lotteryInfo.timestamp) / 1000L;
                lotteryActive = lotteryInfo.type == 1 && remainingSeconds > 0L;
            }
            // The first matching check wins, so the lottery banner takes priority; some kinds and
            // typeCode 0x12 are excluded from it.
            if (lotteryActive && (!selectedProduct.isKind41() && !selectedProduct.isKind15() && !selectedProduct.isPlaying4() && selectedProduct.typeCode != 0x12)) {
                type = BannerType.GIFT_BANNER_STYLE;
            } else if (selectedProduct.hasStatus()) {
                type = BannerType.LUCKY_EGG_BANNER;
            } else if (selectedProduct.easterEgg) {
                type = BannerType.EASTER_EGG_BANNER;
            } else if (selectedProduct.isUpgradeKind()) {
                // upgradeType is compared with a string built from one byte XOR'd with the key's
                // first byte; a match picks UPGRADE_BANNER2.
                byte[] encoded = {-27};
                byte[] key = {-41, 76};
                int index = 0;
                int keyIndex = 0;
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                if (TextUtils.equals(selectedProduct.upgradeType, new String(encoded, StandardCharsets.UTF_8))) {
                    type = BannerType.UPGRADE_BANNER2;
                } else {
                    // A second string, built the same way, picks UPGRADE_BANNER; any other
                    // upgradeType falls to the custom upgrade banner.
                    byte[] encoded2 = {-83};
                    byte[] key2 = {-100, -93};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 1) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        encoded2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    if (TextUtils.equals(selectedProduct.upgradeType, new String(encoded2, StandardCharsets.UTF_8))) {
                        type = BannerType.UPGRADE_BANNER;
                    } else {
                        type = BannerType.UPGRADE_BANNER_CUSTOM;
                    }
                }
            } else if (selectedProduct.isKind41()) {
                type = BannerType.BLIND_BOX_BANNER;
            } else if (selectedProduct.isMagic()) {
                type = BannerType.MAGIC_BANNER;
            } else if (selectedProduct.isLocked()) {
                type = BannerType.SET_BANNER;
            } else if (Product.isUnityType(selectedProduct.typeCode)) {
                type = BannerType.UNITY_BANNER;
            } else if (selectedProduct.visible) {
                type = BannerType.NAMING_BANNER;
            } else if (!TextUtils.isEmpty(selectedProduct.brandName) && !TextUtils.isEmpty(selectedProduct.seoTitle) &&
                    !TextUtils.isEmpty(selectedProduct.keywords)) {
                type = BannerType.TIPS_BANNER;
            } else if (!TextUtils.isEmpty(selectedProduct.category)) {
                type = BannerType.ICON_TEXT_BANNER;
            } else if (!TextUtils.isEmpty(selectedProduct.brandName)) {
                type = BannerType.TEXT_BANNER;
            } else if (!TextUtils.isEmpty(hintHelper.getStatusText(selectedProduct))) {
                type = BannerType.TEXT_BANNER;
            } else if (!hintHelper.isLandscape()) {
                type = BannerType.RECYCLE_VIEW_BANNER;
            } else {
                type = BannerType.NONE;
            }
        }

        // For the same type the banner is only rebound; it is not hidden or re-shown.
        if (currentBanner != null && currentBanner.type == type) {
            currentBanner.bind(context, this, selectedProduct, null, giftCallback);
            return;
        }

        if (currentBanner != null) {
            boolean dataNonNull = selectedProduct != null;
            // The old banner hides without animation only when a product is selected and visible.
            boolean animate = !dataNonNull || !selectedProduct.isVisible();
            // hide the previous banner unless it is already gone
            if (currentBanner.controller != null) {
                View bannerView = currentBanner.view;
                // A banner already GONE is not hidden again.
                if (bannerView == null || bannerView.getVisibility() != View.GONE) {
                    currentBanner.controller.onVisibilityChanged(false);
                    if (animate) {
                        LayoutUtils.hideWithSlide(currentBanner.view);
                    } else {
                        currentBanner.view.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (type != BannerType.NONE) {

            // Banners are created lazily, one per type, and reused afterwards.
            GiftBannerInfo info = bannerCache.get(type);
            if (info == null) {
                info = new GiftBannerInfo(type, lifecycle);
                bannerCache.put(type, info);
            }
            currentBanner = info;
            // Only the lottery-style banner receives the lottery info.
            if (type == BannerType.GIFT_BANNER_STYLE) {
                currentBanner.bind(context, this, selectedProduct, ((ActionHintHelper) giftCallback).host.lotteryTicketHelper.lotteryInfo, giftCallback);
            } else {
                currentBanner.bind(context, this, selectedProduct, null, giftCallback);
            }

            if (type != BannerType.RECYCLE_VIEW_BANNER) {
                Product product = null;
                if (this.selectedGift instanceof WrappedItem) {
                    product = ((WrappedItem) selectedGift).item;
                } else if (this.selectedGift instanceof Product) {
                    product = (Product) selectedGift;
                }
            }


        } else {
            // Clearing currentBanner means the next call will not try to hide it again, while its
            // instance stays in the cache.
            currentBanner = null;
        }

    }

}
