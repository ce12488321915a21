/*
 * Presenter contract for the cake badge. It adds a cake update callback to IViewPresenter and
 * redeclares the lifecycle methods with OnLifecycleEvent, so an implementation registered as a
 * lifecycle observer gets each event.
 */
package com.galvatix.video.chat.presenter.anniversarycake;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;

public interface IAnniversaryCakePresenter extends IViewPresenter {

    void onCakeUpdated(AnniversaryCakeBean bean);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
