/*
 * Contract for a presenter that shows mask game reward messages and moves its container when the
 * surrounding layout changes. Its five lifecycle methods are bound to Android lifecycle events
 * through the annotations.
 */
package com.galvatix.video.chat.presenter.maskgamereward;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.MaskGameRewardMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

/**
 * MaskGamePresenter
 */
public interface ILiveMaskGameRewardPresenter extends IViewPresenter {

    /**
     * Queues one reward message for display; rewards are shown one after another, not all at once.
     */
    void showReward(MaskGameRewardMsgContent content);

    /**
     * The implementation names this parameter bottom.
     */
    void onLayoutChanged(int height);

    /**
     * 生命周期 pause
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    /**
     * 生命周期 resume
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    /**
     * 生命周期 start
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    /**
     * 生命周期 stop
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    /**
     * 生命周期 destroy
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * Puts the reward container back at its default bottom margin.
     */
    void resetBottomMargin();
}
