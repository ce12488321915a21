/*
 * Contract for the presenter that shows a prompt for going back to a previous page, with a link to
 * open on click. The lifecycle methods are declared again with @OnLifecycleEvent so that a
 * registered lifecycle observer gets them.
 */
package com.galvatix.video.chat.presenter.obvitro;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IObviTroPreviousPresenter extends IViewPresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * 展示返回提示
     * @param iconUrl 提示图标地址
     * @param link 点击后的跳转地址
     */
    void showPrompt(String iconUrl, String link);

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
}
