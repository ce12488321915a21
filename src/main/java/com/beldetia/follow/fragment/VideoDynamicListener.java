/*
 * Connects the shared dynamic list's click events to VideoDynamicFragment. Item clicks and comment
 * clicks are ignored. Tag clicks open a room with a lifecycle callback that reloads the video list
 * from the top. Reward clicks open a BuyPaymentDynamicDialog filled from the clicked item, and
 * VideoPaymentCallback handles its results.
 */
package com.beldetia.follow.fragment;

import android.os.Bundle;

import app.crypto.XorCodec;
import app.dynamic.view.DynamicActionListener;
import app.follow.listener.VideoPaymentCallback;
import app.lifecycle.observers.Cancelable;
import app.lifecycle.observers.LifecycleCallbackRegistry;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;
import app.util.AppUtils;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;

import java.util.Objects;

public class VideoDynamicListener implements DynamicActionListener {

    public final VideoDynamicFragment videoFragment;

    public VideoDynamicListener(VideoDynamicFragment fragment) {
        this.videoFragment = fragment;
    }

    @Override
    public void onDynamicClick(DynamicBean item) {
    }

    @Override
    public void onTagClick(String aliasId) {
        int kind = LifecycleCallbackRegistry.KIND_FRAGMENT;
        // When the registry invokes cancel, the list scrolls to the top, but only if the adapter
        // has items, since scrolling is skipped on an empty list. The fragment then marks itself
        // as refreshing and removes the item animator so the reload does not animate row by row.
        // Finally it clears cursor and calls loadData with an empty string, so loading does not
        // continue from the previous cursor.
        int callbackId = LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.register(videoFragment, new Cancelable() {
            @Override
            public void cancel() {
                if (videoFragment.adapter != null && videoFragment.adapter.getItemCount() > 0) {
                    videoFragment.recyclerView.scrollToPosition(0);
                }
                videoFragment.refreshing = true;
                videoFragment.recyclerView.setItemAnimator(null);
                videoFragment.cursor = "";
                videoFragment.loadData("");
            }
        });
        ((ActivityLauncher) SessionManager.getInstance().session).openRoom(videoFragment.getContext(),aliasId,null,0,true,-1, callbackId);
    }




    @Override
    public void onRewardClick(DynamicBean item, int id) {

        VideoDynamicFragment fragment = this.videoFragment;
        // This check throws NullPointerException if the listener was built with a null fragment,
        // before any dialog is created.
        Objects.requireNonNull(fragment);
        BuyPaymentDynamicDialog dialog = new BuyPaymentDynamicDialog();
        XorCodec decoder = AppUtils.decoder;
        Bundle bundle;
        (bundle = new Bundle()).putString(decoder.decode(new byte[0], new byte[0]), item.getFeed_id());
        bundle.putString(decoder.decode(new byte[0], new byte[0]), String.valueOf(item.getPrice()));
        SubscribeAnchorBean subscribeAnchor;
        // Subscription fields are added only when the item has a subscribe anchor, and the
        // interval type is added only when it is non-null.
        if ((subscribeAnchor = item.getSubscribe_anchor()) != null) {
            bundle.putBoolean(decoder.decode(new byte[0], new byte[0]), subscribeAnchor.isHasSubscribe());
            bundle.putInt(decoder.decode(new byte[0], new byte[0]), subscribeAnchor.getAmount());
            bundle.putInt(decoder.decode(new byte[0], new byte[0]), subscribeAnchor.getLeft_free_times());
            bundle.putInt(decoder.decode(new byte[0], new byte[0]), subscribeAnchor.getInterval_count());
            AnchorSubGearInfo.IntervalType intervalType;
            if ((intervalType = subscribeAnchor.getIntervalType()) != null) {
                bundle.putString(decoder.decode(new byte[0], new byte[0]), intervalType.getString());
            }
        }

        dialog.storeBundle(bundle);
        BuyPaymentDynamicDialog paymentDialog = dialog;
        // Payment results are handled by a VideoPaymentCallback built from the fragment and this
        // item, not by the list position as in the moments flow.
        paymentDialog.listener = new VideoPaymentCallback(fragment, item);
        paymentDialog.show2(fragment.getChildFragmentManager(), BuyPaymentDynamicDialog.TAG);
    }

    @Override
    public void onCommentClick(DynamicBean item, int adapterPosition) {

    }


}
