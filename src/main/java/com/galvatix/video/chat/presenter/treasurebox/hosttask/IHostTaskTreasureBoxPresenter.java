/*
 * Contract for a room presenter that tracks a host task's progress, reacts to clicks, gift
 * messages and sent gifts, opens task, gift and bonus dialogs, and closes them; the lifecycle
 * annotations let a lifecycle observer drive destroy, pause, resume, start and stop.
 */
package com.galvatix.video.chat.presenter.treasurebox.hosttask;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.BonusTaskMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IHostTaskTreasureBoxPresenter extends IViewPresenter {

    void onTaskClick();

    void refreshTask();

    void dismissDialogs();

    @SuppressLint("SetTextI18n")
    void updateProgress();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * 0 hides the task view; other values show it only if progress is loaded.
     */
    void updateVisibility(int cur);

    void onGiftMessage(GiftMsgContent msgContent);

    void onGiftSent();

    /**
     * Switches between task mode and gift mode for later refreshes and clicks.
     */
    void setVisible(boolean visible);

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

    void showBonusTask(BonusTaskMsgContent content);
}
