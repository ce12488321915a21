/*
 * Contract for a view presenter that takes top-fans rank messages through showRank. Its annotated
 * methods receive the owner's lifecycle events, including destroy on ON_DESTROY.
 */
package com.galvatix.video.chat.presenter.topfans;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.TopFansRankMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ILiveTopFansPresenter extends IViewPresenter {

    void showRank(TopFansRankMsgContent content);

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

}
