/*
 * Declares the contract for a presenter that shows several decoration views in one slot: hiding,
 * adding, removing and inserting at an index. It also redeclares the IViewPresenter lifecycle
 * callbacks, each annotated with the lifecycle event it answers.
 */
package com.galvatix.video.chat.filpperright.presenter;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

/**
 * 美化组件，支持显示多个组件
 */
public interface IFlipperDecoratePresenter extends IViewPresenter {

    /**
     * In FlipperDecoratePresenter, true stops flipping and sets both widgets to GONE, and false
     * restarts flipping and shows them.
     */
    void setHidden(boolean isHidden);
    /**
     * 增加美化
     */
    void addDecorView(View decorateView);

    /**
     * 删除美化
     */
    void removeDecorView(View decorateView);

    /**
     * 插入美化
     * @param index 0-n 对应插入位置
     */
    void insertDecorView(View decorateView, int index);

    /**
     * These annotations let a lifecycle observer registration call the methods.
     */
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

}
