/*
 * Declares a presenter that accepts first-gift messages through showFirstGiftTip and follows the
 * host lifecycle: @OnLifecycleEvent ties resume, pause, stop, start and destroy to the matching
 * Lifecycle events.
 */
package com.galvatix.video.chat.presenter.notifytip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.FirstGiftUserMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ILiveNotifyTipPresenter extends IViewPresenter {

    public void showFirstGiftTip(FirstGiftUserMsgContent contents);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy();

}
