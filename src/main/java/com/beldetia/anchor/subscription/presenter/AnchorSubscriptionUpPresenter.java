package com.beldetia.anchor.subscription.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.app.immsg.msg.SystemMsgContent;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionHostDialog;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionHostDetailsFragment;

import anchor.subscribe.pay.SubscriptionPopup;
import anchor.subscription.nav.SubscriptionNavigator;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import io.rong.imlib.model.MessageContent;

/** The anchor's side of subscriptions in the live room: the subscription page and the subscription animation. */
public class AnchorSubscriptionUpPresenter implements IAnchorSubscriptionUpPresenter {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public LiveRoomView roomView;
    public View rootView;
    public AnchorSubscriptionHostDialog hostDialog;
    public SubscriptionPopup popup;

    /** The line the room's chat shows for a subscription: its anniversary text. */
    public static MessageContent toMessage(AnchorSubscriptionMsgContent msgContent) {
        return new SystemMsgContent(msgContent.getAnniversary());
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView hostView) {
        rootView = view;
        roomView = hostView;
        popup = new SubscriptionPopup();
        popup.handler = handler;
        return true;
    }

    /** Opens the anchor's subscription page, unless it already shows. */
    @Override
    public void showSubscribeDialog() {
        if (roomView == null || !roomView.isActivityAlive()) {
            return;
        }
        if (hostDialog != null && hostDialog.isShowing()) {
            return;
        }
        hostDialog = AnchorSubscriptionHostDialog.show(roomView.getChildFragmentManager());
    }

    @Override
    public void dismiss() {
        if (hostDialog != null && hostDialog.isShowing()) {
            hostDialog.dismiss();
        }
        hostDialog = null;
    }

    /** Reads the anchor's subscription details again when their page shows. */
    @Override
    public void refreshSubscription() {
        if (hostDialog == null || !hostDialog.isShowing() || !(hostDialog.presenter instanceof SubscriptionNavigator)) {
            return;
        }
        SubscriptionNavigator navigator = (SubscriptionNavigator) hostDialog.presenter;
        if (navigator.fragmentStack.empty()) {
            return;
        }
        Fragment page = navigator.fragmentStack.peek();
        if (page instanceof AnchorSubscriptionHostDetailsFragment) {
            ((AnchorSubscriptionHostDetailsFragment) page).loadDetails();
        }
    }

    /** Shows the subscription animation over the room. */
    @Override
    public void onSubscriptionMsg(AnchorSubscriptionMsgContent msgContent) {
        if (msgContent == null || popup == null || rootView == null || roomView == null || !roomView.isActivityAlive()) {
            return;
        }
        popup.showGiftSvg(rootView, msgContent, roomView.getAnchorName(), null);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.start(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.resume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.pause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.stop(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        dismiss();
        handler.removeCallbacksAndMessages(null);
        if (popup != null && popup.popupWindow != null) {
            popup.popupWindow.dismiss();
        }
    }
}
