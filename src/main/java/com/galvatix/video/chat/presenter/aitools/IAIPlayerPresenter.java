/*
 * Declares a stream player presenter that is both a lifecycle-bound view presenter and a frame
 * Processor. It starts, stops, resumes and releases playback, reports its state and player type,
 * shows or hides its floating view and accepts a PlayerListener. PlayerListener declares no
 * methods.
 */
package com.galvatix.video.chat.presenter.aitools;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.obleno.recordlib.service.model.base.Processor;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IAIPlayerPresenter extends IViewPresenter, Processor {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    // 设置播放器监听器
    void setPlayerListener(PlayerListener listener);

    // 开始播放
    boolean startPlay(String url);

    // 是否正在播放
    boolean isPlaying();

    // 停止播放
    boolean stopPlayback();

    // 恢复播放
    boolean resumePlayback();

    @Override
    void release();

    int getPlayerType();
    void setFloatVisible(boolean visible);


    // 播放器集成的回调接口
    interface PlayerListener {

    }
}
