/*
 * Contract for the presenter that shows a recharge offer in a live room. showOffer receives the
 * offer together with a priority. The lifecycle methods carry OnLifecycleEvent, so registering the
 * presenter as an observer routes the host's events to them.
 */
package com.galvatix.video.chat.presenter.rechargeoffers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.bean.RechargeOffersBean;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IRechargeOffersPresenter extends IViewPresenter {

    /**
     * In RechargeOffersPresenter, a call whose priority is lower than the last accepted one is
     * dropped, while an equal priority replaces the offer.
     */
    public void showOffer(RechargeOffersBean bean, int priority);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

}
