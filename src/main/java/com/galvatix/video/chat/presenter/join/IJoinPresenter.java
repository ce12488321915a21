/*
 * Declares the join-effect presenter contract: join messages enter through enqueue, a popup
 * variant is shown by showPopup and ended by startExitAnimation, and the lifecycle methods carry
 * @OnLifecycleEvent so that, once registered as a lifecycle observer, the owner's lifecycle drives
 * them.
 */
package com.galvatix.video.chat.presenter.join;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.JoinChatroomMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IJoinPresenter extends IViewPresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void startExitAnimation();

    /**
     * Hands one join message to the presenter's display queue.
     */
    void enqueue(JoinChatroomMsgContent joinChatroomMsgContent);

    void setEnabled(boolean enabled);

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

    void showPopup(JoinChatroomMsgContent msg);
}
