/*
 * Handles taps on an operation banner in a video feature card: with an Activity context and an
 * ItemInfo payload it navigates to a GameOperationTarget built from the banner item, then reports
 * the click through BannerReporter with the banner's url, title, id, image, derived position and
 * target page.
 */
package com.beldetia.homepage.view.card;

import android.app.Activity;
import android.content.Context;

import app.banner.BannerView;
import app.banner6.BannerReporter;
import app.live.model2.ItemInfo;
import app.navigation2.GameOperationTarget;

import com.galvatix.tasksystem.banner.BannerItemData;

import app.core3.AppManager;

public class VideoFeatureBannerListener implements BannerView.BannerClickListener {
    public final BannerItemData bannerItem;
    public final Context context;
    public final int position;

    public VideoFeatureBannerListener(VideoFeatureOperationCard card, Context context, BannerItemData bannerItem, int position) {
        this.context = context;
        this.bannerItem = bannerItem;
        this.position = position;
    }

    @Override
    public void onBannerClicked(int position) {
    }

    @Override
    public void onBannerItemClicked(Object object) {
        // Both checks guard the casts below: any other context or payload makes the tap do
        // nothing, including no report.
        if (this.context instanceof Activity && object instanceof ItemInfo) {
            AppManager.service.showPrompt((Activity) this.context, new GameOperationTarget(this.bannerItem), (ItemInfo) object);
            // Fallback is one less than the stored position but never below 1: 3 gives 2, while 1
            // or 0 give 1. A parsable bannerItem.order then replaces it, so "5" reports 5; null or
            // "abc" throws inside the try and the fallback stays.
            int position = this.position > 1 ? this.position - 1 : 1;
            try {
                position = Integer.parseInt(this.bannerItem.order);
            } catch (Exception e) {
            }
            BannerReporter.reportAction(this.bannerItem.url, this.bannerItem.title, position, 2, this.bannerItem.id, this.bannerItem.img, new GameOperationTarget(this.bannerItem).getPage());
        }
    }
}
