/*
 * Defines the gift feature of a room: showing and hiding the gift panel, queueing incoming gift
 * messages for playback, creating the sender widget and passing messages to it, and letting the
 * queue continue. The lifecycle methods carry OnLifecycleEvent annotations, so a lifecycle owner
 * can call them.
 */
package com.misatec.manager.room.gift;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.LiveChatGiftContent;
import com.beldetia.letter.data.UserInfo;
import com.misatec.manager.room.IRoomManager;

import app.gift.panel.PanelCallback;

/**
 * 直播礼物
 */

public interface IGiftManager extends IRoomManager {

    /**
     * 打开礼物界面
     */
    void showPanel();
    /**
     * 隐藏礼物界面
     */
    void hidePanel();

    /**
     * 添加礼物
     *
     * @param content 消息
     */
    void enqueueGift(LiveChatGiftContent content);

    /**
     * Creates the sender widget for the user and room; CallGiftManager needs its initView called
     * first and always returns false.
     */
    boolean initWidget(Context context, PanelCallback callback, UserInfo user, String roomId);

    /**
     * 分发消息
     *
     * @param msg 消息
     */
    void dispatchMessage(Object msg);

    /**
     * In CallGiftManager, this resumes the gift queue, and does nothing if no gift has been queued
     * yet.
     */
    void playNextGift();

    void pauseWidget();


    boolean isPanelShowing();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();
}
