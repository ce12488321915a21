/*
 * Declares the AI chat presenter. Its lifecycle methods are bound to Lifecycle events through
 * OnLifecycleEvent. It also adds chat messages, deletes one by a long connection id, sends a
 * question with an audio flag, requests an answer for a given user and reports whether a request
 * is loading.
 */
package com.galvatix.video.chat.presenter.aichat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.model10.UserInfo2;

import com.app.immsg.msg.AIChatMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IAIchatPresenter extends IViewPresenter {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void setCallback(UserInfo2 callback);

    // 添加消息
    void addMessage(AIChatMsgContent msg);

    void deleteMessage(long connectid);

    void sendQuestion(String question, boolean audioQues);

    void requestAnswer(UserInfo2 questionUserInfo);

    boolean isLoading();
}
