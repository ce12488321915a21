package app.gift.banner.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.galvatix.video.chat.gift_v2.banner.segment.ProgressRewardSegment;
import com.galvatix.video.chat.gift_v2.banner.segment.RewardCardSegment;
import com.galvatix.video.chat.gift_v2.banner.segment.RewardProgressSegment;

import app.data.Product;
import app.gift.banner.BannerType;
import app.listener.ItemCallback;
import banner.BannerSegment;

/**
 * One banner of the gift panel: the segment that draws its type, and the view that segment made
 * inside the host the first time the banner was bound.
 */
public class GiftBannerInfo {
    public final BannerType type;
    public final Lifecycle lifecycle;
    public final BannerSegment controller;
    public View view;

    public GiftBannerInfo(BannerType type, Lifecycle lifecycle) {
        this.type = type;
        this.lifecycle = lifecycle;
        this.controller = createSegment(type);
    }

    public static BannerSegment createSegment(BannerType type) {
        switch (type) {
            case UPGRADE_BANNER:
                return new RewardProgressSegment();
            case UPGRADE_BANNER2:
                return new ProgressRewardSegment();
            case UPGRADE_BANNER_CUSTOM:
                return new RewardCardSegment();
            default:
                return null;
        }
    }

    public void bind(Context context, ViewGroup host, Product product, Object data, ItemCallback callback) {
        if (controller == null) {
            return;
        }
        if (view == null) {
            view = controller.createView(context);
            if (view == null) {
                return;
            }
            controller.bindLifecycle(lifecycle);
            host.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, controller.getHeight()));
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        controller.onVisibilityChanged(true);
        controller.bindView(view, product, data, callback);
    }
}
