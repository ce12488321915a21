/*
 * Declares the contract for the subscription presenter on the anchor side. The five lifecycle
 * methods are bound to Android Lifecycle events through OnLifecycleEvent, so once the presenter is
 * added as an observer to a Lifecycle they are called in event order without manual forwarding.
 */
package com.beldetia.anchor.subscription.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

/**
 * Extends IViewPresenter and redeclares its lifecycle methods only so the OnLifecycleEvent
 * annotations can be attached to them.
 */
public interface IAnchorSubscriptionUpPresenter extends IViewPresenter {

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

    void refreshSubscription();

    void showSubscribeDialog();

    /** Closes the subscribe dialog when it is showing. */
    void dismiss();

    //订阅消息回调
    void onSubscriptionMsg(AnchorSubscriptionMsgContent msgContent);
}
