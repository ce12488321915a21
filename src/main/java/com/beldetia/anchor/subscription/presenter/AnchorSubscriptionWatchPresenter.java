package com.beldetia.anchor.subscription.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import anchor.subscribe.pay.SubscriptionPopup;
import anchor.subscription.RefreshEvent;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.request15.VipInfoRequest;
import event.AnchorSubscriptionCancelEvent;
import events.EventDispatcher;

public class AnchorSubscriptionWatchPresenter implements IAnchorSubscriptionWatchPresenter {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LiveRoomView roomView;
    public String anchorId;
    public final String sessionKey;
    public final AnchorSubscriptionPayViewModel payViewModel;
    public AnchorSubscribeStatus status = AnchorSubscribeStatus.UNKNOW;
    public IAnchorSubscriptionWatchPresenter.Listener listener;
    public LMDialogProxy guideDialog;
    /** The viewer's subscription to the anchor as last read; null until it is read. */
    public AnchorSubVipInfo vipInfo;
    public View rootView;
    public SubscriptionPopup popup;

    public AnchorSubscriptionWatchPresenter(LiveRoomView roomView, String anchorId) {
        this.roomView = roomView;
        this.anchorId = anchorId;
        this.sessionKey = roomView.getSessionId();
        this.payViewModel = new ViewModelProvider(roomView.getActivity()).get(AnchorSubscriptionPayViewModel.class);
        this.payViewModel.anchorId = anchorId;
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView hostView) {
        rootView = view;
        popup = new SubscriptionPopup();
        popup.handler = handler;
        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this);
        }
        refreshSubscription();
        return true;
    }

    public void setStatusListener(IAnchorSubscriptionWatchPresenter.Listener listener) {
        this.listener = listener;
    }

    public AnchorSubscribeStatus getSubscribeStatus() {
        return status;
    }

    public void refreshSubscription() {
        if (TextUtils.isEmpty(anchorId)) {
            anchorId = roomView.getRoomId();
        }
        if (TextUtils.isEmpty(anchorId)) {
            return;
        }
        HttpManager.getInstance().send(new VipInfoRequest(anchorId, new WatchPresenterCallback(this)));
    }

    /** Shows the subscription animation over the room; the viewer's own subscription is read again. */
    @Override
    public void onSubscriptionMsg(AnchorSubscriptionMsgContent msgContent) {
        if (msgContent == null || !roomView.isActivityAlive()) {
            return;
        }
        BaseContent.CommonData data = msgContent.getCommonData();
        if (data != null && data.isHighlighted()) {
            refreshSubscription();
        }
        if (popup != null && rootView != null) {
            popup.showGiftSvg(rootView, msgContent, roomView.getAnchorName(), null);
        }
    }

    @Override
    public void onGearInfoChanged(AnchorSubGearInfo gearInfo) {
        refreshSubscription();
    }

    /** Opens the anchor's subscription page: the pay page, or the viewer's VIP page once subscribed. */
    @Override
    public void subscribe() {
        if (!roomView.isActivityAlive()) {
            return;
        }
        FragmentManager fragmentManager = roomView.getChildFragmentManager();
        if (vipInfo != null && vipInfo.vipType != 0) {
            AnchorSubscriptionUserDialog.newBasicInstance(fragmentManager, sessionKey, anchorId,
                    roomView.getAnchorName(), roomView.getAvatarUrl(), vipInfo, null);
        } else {
            AnchorSubscriptionUserDialog.newInstanceWithoutAction(fragmentManager, sessionKey, anchorId,
                    roomView.getAnchorName(), roomView.getAvatarUrl(), vipInfo, false, null);
        }
    }

    /** Opens the viewer's VIP page of the anchor, where a subscription is cancelled. */
    @Override
    public void unsubscribe() {
        if (vipInfo == null || vipInfo.vipType == 0 || !roomView.isActivityAlive()) {
            return;
        }
        AnchorSubscriptionUserDialog.newBasicInstance(roomView.getChildFragmentManager(), sessionKey, anchorId,
                roomView.getAnchorName(), roomView.getAvatarUrl(), vipInfo, null);
    }

    // 订阅支付成功
    public void onEventMainThread(RefreshEvent event) {
        if (event != null && TextUtils.equals(event.anchorId, anchorId)) {
            refreshSubscription();
        }
    }

    public void onEventMainThread(AnchorSubscriptionCancelEvent event) {
        if (event != null && TextUtils.equals(event.anchorId, anchorId)) {
            refreshSubscription();
        }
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
        handler.removeCallbacksAndMessages(null);
        if (EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().unregister(this);
        }
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        guideDialog = null;
        if (popup != null && popup.popupWindow != null) {
            popup.popupWindow.dismiss();
        }
    }
}
