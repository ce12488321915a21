/*
 * Contract for the Halloween-event presenter. It re-declares the IViewPresenter lifecycle methods
 * with OnLifecycleEvent annotations, so observing a Lifecycle triggers them. It also receives the
 * event's start and end IM messages.
 */
package com.galvatix.video.chat.presenter.halloween;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.HalloweenEndMsgContent;
import com.app.immsg.msg.HalloweenStartMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IHalloweenPresenter extends IViewPresenter {

    /*生命周期*/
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

    /**
     * Called for a start message; the implementation checks the room before showing anything.
     */
    void onHalloweenStart(HalloweenStartMsgContent message);

    /**
     * Called for an end message; the implementation also checks the user before showing the
     * result.
     */
    void onHalloweenEnd(HalloweenEndMsgContent message);
}
