/*
 * Holds the state for paying for a subscription across configuration changes and wraps an
 * AnchorSubPayController built on the first pay. bind supplies the activity, lifecycle and room.
 * pay then passes the gear and order to the controller and turns its callbacks into
 * SubscriptionCallback calls, each guarded by destroyed.
 */
package com.beldetia.anchor.subscription.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;

import anchor.subscribe.pay.SubscriptionCallback;
import anchor.subscription.ItemSummary;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.controller.AnchorSubPayController;
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;

/**
 * Pays for an anchor subscription from a live room. In a live room the room id is the anchor's id,
 * so it stands in for the anchor when no anchor id was given. Results come on the main thread, and
 * none is delivered once the view model is cleared.
 */
public class AnchorSubscriptionPayViewModel extends ViewModel {

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a callback on another thread sees the value that onCleared sets.
     */
    public volatile boolean destroyed;

    public Activity activity;
    public Lifecycle lifecycle;
    public String roomId;
    public String anchorId;
    public String title;

    public AnchorSubPayController payController;

    public void bind(Activity activity, Lifecycle lifecycle, String roomId, String title) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.roomId = roomId;
        // Overwrites any anchorId set earlier, such as by AnchorSubscriptionWatchPresenter, so
        // that value survives only if it is set after bind.
        this.anchorId = roomId;
        this.title = title;
    }

    public void pay(AnchorSubGearInfo gearInfo, String orderId, final SubscriptionCallback callback) {
        // Without a bound activity, or after clearing, the caller still gets a failed result
        // rather than no answer.
        if (destroyed || activity == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // Built once; later changes to anchorId, roomId or lifecycle do not reach an existing
        // controller.
        if (payController == null) {
            String anchor = TextUtils.isEmpty(anchorId) ? roomId : anchorId;
            payController = new AnchorSubPayController(activity, anchor, roomId);
            if (lifecycle != null) {
                payController.bindLifecycle(lifecycle);
            }
        }
        payController.pay(gearInfo, orderId, new IAnchorSubPayBilling.PayResultCallback() {
            @Override
            public void onBegin() {
                // onBegin hides the caller's UI and onEnd shows it again.
                if (!destroyed && callback != null) {
                    callback.onHide();
                }
            }

            @Override
            public void onEnd() {
                if (!destroyed && callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onResult(int flag, int otherCode, ItemSummary itemInfo) {
                if (!destroyed && callback != null) {
                    // Only a flag of 1 counts as success; otherCode and itemInfo are not passed
                    // on.
                    callback.onResult(flag == 1);
                }
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        destroyed = true;
        // Drops any messages still pending on the main-thread handler.
        handler.removeCallbacksAndMessages(null);
    }
}
