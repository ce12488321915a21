/*
 * Receives the result of a banner request for the recharge presenter and, on the main thread,
 * places a banner view at the top of the VIP level fragment's list. The work goes ahead only if
 * several checks pass: the activity is alive, the result is non-empty BannerData, the presenter's
 * callback is set and the debug flag is off. The banner items get a fixed type before display.
 * Show and click listeners are wired from the same item list.
 */
package app.promo;

import android.view.View;

import app.async.MainHandler;

import callback.ResultCallback;

import app.ui.listeners2.ListRefreshListener2;

import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import app.dialog15.DebugFlags;

import app.aitools.listeners.CallbackDispatcher;

import java.util.Objects;

import app.live.chat.VipLevelFragment;

public class BannerListener implements ResultCallback {
    public final RechargePresenter owner;

    public BannerListener(RechargePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // Cleared on the calling thread before the post, so the presenter can ask again even if
        // the posted work later returns early.
        this.owner.resultShowing = false;
        // The views are touched only on the main thread, because the result may arrive on a
        // network thread.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished while the request was in flight, and inflating
                // views into it then would fail.
                if (!owner.isActivityAlive()) {
                    return;
                }

                if (code == 1 && data != null
                        && data instanceof BannerData) {
                    BannerData resultData = (BannerData) data;
                    // An empty banner list adds nothing, so no empty banner row appears in the
                    // list.
                    if (resultData.data == null || resultData.data.isEmpty()) {
                        return;
                    }
                    if (owner.callback != null) {
                        // The presenter's callback is assumed to be a VipLevelFragment. Any other
                        // implementation would throw ClassCastException here.
                        VipLevelFragment vipFragment = (VipLevelFragment) owner.callback;
                        Objects.requireNonNull(vipFragment);
                        // Banners are never shown while DebugFlags.isDebug is set.
                        if (!DebugFlags.isDebug && vipFragment.isActivityAlive()) {
                            // A new root view is inflated on each call, and the fragment's
                            // playerView field is pointed at the banner view inside it.
                            View root = View.inflate(vipFragment.getActivity(), R.layout.afu, null);
                            vipFragment.playerView = root.findViewById(R.id.icp);
                            if (resultData.data != null && !resultData.data.isEmpty()) {
                                // mark every item with the banner type used on this page
                                for (BannerItemData viewData : resultData.data) {
                                    viewData.bannertype = 11;
                                }
                                vipFragment.playerView.setVisibility(View.VISIBLE);
                            }
                            vipFragment.playerView.setAutoPlaying(true);
                            vipFragment.playerView.setBannerData(resultData);
                            vipFragment.playerView.setBannerItemShowListener(
                                    new CallbackDispatcher(resultData.data, 8));
                            vipFragment.playerView.setBannerClickListener(
                                    new ListRefreshListener2(resultData.data));
                            // The root view is added at index 0 so the banner comes first. The
                            // empty-state view is then refreshed because the list now has content.
                            // Without listLayout the banner is configured but never attached.
                            if (vipFragment.listLayout != null) {
                                vipFragment.listLayout.addView(root, 0);
                                vipFragment.updateEmptyState();
                            }
                        }
                    }
                }
            }
        });
    }
}
