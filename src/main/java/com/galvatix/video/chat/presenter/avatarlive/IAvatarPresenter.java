/*
 * Contract for the avatar presenter: the IViewPresenter lifecycle methods, each bound to its
 * matching Lifecycle event by annotation, plus opening and closing the avatar dialog.
 */
package com.galvatix.video.chat.presenter.avatarlive;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IAvatarPresenter extends IViewPresenter {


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

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
     void destroy();

    void  showDialog(FragmentManager manager);

    /**
     * In AvatarPresenter this returns whether a dialog was showing, and dismisses it only when
     * dismiss is true.
     */
    boolean closeDialog(boolean dismiss);
}
