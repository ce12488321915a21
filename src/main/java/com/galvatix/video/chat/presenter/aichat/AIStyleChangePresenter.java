/*
 * Shows AI live style-change notices in a view inflated from a ViewStub. bindView must run first:
 * it stores the host and its handler and inflates the stub once. applyStyleChange then creates a
 * PostingQueue on the host handler when first needed and enqueues each content. The queue listener
 * shows each item and schedules a hide task after 5 seconds and a stop task after 6 seconds; any
 * other value resumes the queue. destroy clears the pending items.
 */
package com.galvatix.video.chat.presenter.aichat;

import app.aichat.speech.HideViewTask;
import app.aichat.speech.PresenterStopTask;
import app.chat.join.PostingQueue;
import app.live.view2.LiveRoomView;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.AILiveStyleChangeUIContent;
import com.plusme.live.R;

import app.aichat.view.StyleChangeView;

import app.live.view2.PageLifecycleHandlers;

public class AIStyleChangePresenter implements IAIStyleChangePresenter {
    public LiveRoomView host;

    public StyleChangeView styleChangeView;
    public Handler handler;
    public ViewStub stubView;
    public View rootView;
    public View styleView;
    public PostingQueue postingQueue;
    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView liveRoom) {
        this.rootView = rootView;
        host = liveRoom;
        handler = host.getHandler();
        // This guard keeps a repeated bindView from inflating again, since a ViewStub can be
        // inflated only once.
        if (stubView == null && styleView == null) {
            stubView = rootView.findViewById(R.id.lzs);
            if (stubView != null) {
                styleView = stubView.inflate();
            }
        }
        // styleChangeView stays null if the inflated layout is another view type; the listener
        // then skips setData but still schedules both timers.
        if (styleView != null && styleView instanceof StyleChangeView) {
            styleChangeView = (StyleChangeView) styleView;
        }
        return false;
    }

    @Override
    public void destroy() {
        if (postingQueue != null) {
            postingQueue.clear();
        }
    }

    @Override
    public void applyStyleChange(AILiveStyleChangeUIContent uIContent) {
        // Content is dropped silently before bindView has run or when the stub was not found.
        if (stubView == null || host == null || styleView == null) {
            return;
        }
        if (postingQueue == null) {
            postingQueue = new PostingQueue(host.getHandler());
            postingQueue.listener = queueListener;
        }
        postingQueue.enqueue(uIContent);
    }

    public PostingQueue.Listener queueListener = new PostingQueue.Listener() {
        @Override
        public void accept(Object value) {
            if (value instanceof AILiveStyleChangeUIContent) {
                AILiveStyleChangeUIContent uIContent = (AILiveStyleChangeUIContent) value;
                if (styleChangeView != null) {
                    styleView.setVisibility(View.VISIBLE);
                    styleChangeView.setData(uIContent);
                }
                // Both timers use the handler captured in bindView, and the one-second gap makes
                // the hide task run before the stop task.
                handler.postDelayed(new HideViewTask(AIStyleChangePresenter.this), 5000);
                handler.postDelayed(new PresenterStopTask(AIStyleChangePresenter.this), 6000);
            } else {
                // A value that is not style content only resumes the queue, if one exists.
                if (postingQueue != null) {
                    postingQueue.resume();
                }
            }
        }
    };

    /**
     * Each lifecycle callback only forwards this presenter to PageLifecycleHandlers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
