package com.galvatix.video.chat.presenter.marquee;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

/**
 * 直播间跑马灯控制器接口
 */
public interface ILiveMarqueePresenter extends IViewPresenter {

    /**
     * 显示消息跑马灯
     *
     * @param content 消息实体
     */
    void showMessage(LiveMarqueeMsgContent content);

    /**
     * 显示事件跑马灯
     *
     * @param event 事件实体{MarqueeHost}
     */
    void showEvent(final LiveMarqueeNewPresenter.MarqueeHost event);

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
}
