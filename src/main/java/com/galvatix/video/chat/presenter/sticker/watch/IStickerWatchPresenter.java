/*
 * Declares the presenter that shows sticker records over a watched video, with hide and restore
 * for the sticker layer and lifecycle hooks bound through OnLifecycleEvent.
 */
package com.galvatix.video.chat.presenter.sticker.watch;

import androidx.annotation.IntRange;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import java.util.List;

import records.RecordInfo;

/**
 * Presenter for watch room.
 */

public interface IStickerWatchPresenter extends IViewPresenter {

    /**
     * @param records
     * @param handleType
     */
    boolean showStickers(List<RecordInfo> records, @IntRange(from=1,to=2) int handleType);

    /**
     * Bound to ON_DESTROY; the shown implementation has nothing to release.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * 隐藏贴纸显示
     */
    void hide();

    /**
     * 恢复之前的隐藏贴纸组件
     */
    void restore();


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

}
