/*
 * Tracks whether the viewer subscribes to the room's anchor. It uses the activity-scoped
 * AnchorSubscriptionPayViewModel, shared with other code in the same activity. refreshSubscription
 * asks the server for VIP info through a VipInfoRequest whose WatchPresenterCallback is given this
 * presenter.
 */
package com.beldetia.anchor.subscription.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import app.live.view2.LiveRoomView;
import app.request15.VipInfoRequest;

public class AnchorSubscriptionWatchPresenter {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LiveRoomView roomView;
    public final String anchorId;
    public final String sessionKey;
    public final AnchorSubscriptionPayViewModel payViewModel;
    /**
     * UNKNOW until something sets it; refreshSubscription itself does not change it.
     */
    public AnchorSubscribeStatus status = AnchorSubscribeStatus.UNKNOW;
    public IAnchorSubscriptionWatchPresenter.Listener listener;
    public LMDialogProxy guideDialog;

    public AnchorSubscriptionWatchPresenter(LiveRoomView roomView, String anchorId) {
        this.roomView = roomView;
        this.anchorId = anchorId;
        // Read once here, so a later session change is not reflected.
        this.sessionKey = roomView.getSessionId();
        // Scoped to the activity, so every presenter in that activity gets the same view model,
        // and the last one constructed sets its anchorId.
        this.payViewModel = new ViewModelProvider(roomView.getActivity()).get(AnchorSubscriptionPayViewModel.class);
        this.payViewModel.anchorId = anchorId;
    }

    public void setStatusListener(IAnchorSubscriptionWatchPresenter.Listener listener) {
        this.listener = listener;
    }

    public AnchorSubscribeStatus getSubscribeStatus() {
        return status;
    }

    public void refreshSubscription() {
        HttpManager.getInstance().send(new VipInfoRequest(anchorId, new WatchPresenterCallback(this)));
    }
}
