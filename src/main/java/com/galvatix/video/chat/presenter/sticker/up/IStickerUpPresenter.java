/*
 * Declares the sticker presenter used when placing stickers on a live video: adding, editing and
 * showing stickers, fetching the current sticker list, and hiding or restoring the sticker layer.
 * Its lifecycle callbacks carry OnLifecycleEvent annotations, so a lifecycle it is registered with
 * calls them.
 */
package com.galvatix.video.chat.presenter.sticker.up;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import common.ChatListener;

import records.RecordInfo;

public interface IStickerUpPresenter extends IViewPresenter {
    /**
     * show
     */
    void show();

    /**
     * show sticker
     * @param recordInfo
     */
    void showSticker(RecordInfo recordInfo);

    /**
     * start fetch sticker info
     */
    void fetchStickers();

    /**
     * In the shown implementation, this is where shared ListManager state is cleared; it is bound
     * to ON_DESTROY.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * set callback
     * @param callback
     */
    void setCallback(ChatListener callback);

    /**
     * True only while the sticker editor is visible; back handling and show() branch on it.
     */
    boolean isShowing();

    /**
     * 隐藏贴纸显示
     */
    void hide();

    /**
     * 恢复之前的隐藏贴纸组件
     */
    void restore();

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

    /**
     * add sticker to current video
     * @param stickerId
     * @param type
     * @param backgroundUri
     * @param content
     */
    void addSticker(String stickerId, int type, String backgroundUri, String content);

}
