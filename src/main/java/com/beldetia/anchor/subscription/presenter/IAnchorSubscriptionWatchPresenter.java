/*
 * Declares the contract for the subscription presenter on the viewer side. It receives
 * subscription messages and gear-info changes, exposes the current AnchorSubscribeStatus, and
 * offers subscribe and unsubscribe actions. Its lifecycle methods are tied to Lifecycle events
 * through OnLifecycleEvent, and a status Listener can be registered to hear about changes.
 */
package com.beldetia.anchor.subscription.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IAnchorSubscriptionWatchPresenter extends IViewPresenter {

    /**
     * receive subscription action message
     *
     * @param msgContent {@link AnchorSubscriptionMsgContent}
     */
    void onSubscriptionMsg(AnchorSubscriptionMsgContent msgContent);

    /**
     * callback anchor subscription gear info changed
     *
     * @param gearInfo {@link AnchorSubGearInfo}
     */
    void onGearInfoChanged(AnchorSubGearInfo gearInfo);

    void refreshSubscription();

    void setStatusListener(Listener listener);

    AnchorSubscribeStatus getSubscribeStatus();

    void subscribe();

    void unsubscribe();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    /**
     * Listener declares no methods. WatchPresenterCallback casts the presenter's listener field to
     * WatchStatusListener before calling onStatusChanged, so any listener stored there must
     * implement that type or a ClassCastException follows.
     */
    interface Listener {
    }
}
