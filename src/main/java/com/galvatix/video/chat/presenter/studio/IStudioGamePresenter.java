/*
 * Contract for the studio game panel presenter: Android lifecycle events drive start, stop, pause,
 * resume and destroy through @OnLifecycleEvent, alongside game list loading, expanded and
 * full-screen state, status messages and touch hit testing.
 */
package com.galvatix.video.chat.presenter.studio;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.StudioGameMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IStudioGamePresenter extends IViewPresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    void refreshGameList();

    void loadGameList();

    boolean isGameActive();

    int getGameType();

    boolean isExpanded();

    void setFullScreen(boolean isFullScreen);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * In StudioGamePresenter, status messages either reload the list or hide and reset the panel.
     */
    void onGameStatusChanged(StudioGameMsgContent msg);

    boolean isTouchInside(int rawX, int rawY);
}
