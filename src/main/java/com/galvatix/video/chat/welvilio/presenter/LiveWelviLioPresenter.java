/*
 * Drives a countdown view for a fans-group event in the live room, and controls whether its root
 * view appears in the fragment's flipper decoration area. bindView must come first: it inflates
 * rootView and the CountDownView and wires the countdown listener and click router. setData then
 * gives the record to the countdown and adds rootView to the flipper presenter. If nothing was
 * bound, it asks for removal instead. When the countdown finishes, LiveWelviLioCountDownListener
 * removes the view. The lifecycle methods forward to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.welvilio.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.filpperright.presenter.IFlipperDecoratePresenter;
import com.plusme.live.R;

import app.livechat.AbstractLiveChatFragment$WelviLioListener;

import app.countdown2.CountDownView;

import app.payload.EventRecord;

import app.live.view2.PageLifecycleHandlers;
import app.live.view2.LiveRoomView;

import app.selvitec.ClickRouter;

public class LiveWelviLioPresenter implements ILiveWelviLioPresenter {

    public LiveRoomView container;

    public View rootView;

    /**
     * Must be an AbstractLiveChatFragment$WelviLioListener, because setData casts it to reach the
     * outer fragment through this$0.
     */
    public LiveWelviLioListener listener;

    public CountDownView countDownView;

    /**
     * Holds the latest record even when no view is bound, but it is never replayed into a
     * CountDownView bound later.
     */
    public EventRecord groupData;


    public LiveWelviLioPresenter() {}

    @Override
    public void setListener(LiveWelviLioPresenter.LiveWelviLioListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(EventRecord data) {
        this.groupData = data;
        // Null here means bindView has not run, or it found no context.
        if (countDownView != null) {
            countDownView.setData(groupData);
            if (listener != null) {
                View newView = rootView;
                IFlipperDecoratePresenter presenter = ((AbstractLiveChatFragment$WelviLioListener) listener).this$0.flipperDecoratePresenter;
                if (presenter != null) {
                    // Called on every setData while a view is bound, not only the first time.
                    presenter.addDecorView(newView);
                }
            }

        } else {
            // 通知隐藏
            if (listener != null) {
                View newView = rootView;
                IFlipperDecoratePresenter presenter = ((AbstractLiveChatFragment$WelviLioListener) listener).this$0.flipperDecoratePresenter;
                if (presenter != null) {
                    presenter.removeDecorView(newView);
                }
            }
        }

    }

    @Override
    public boolean bindView(@NonNull View parent, LiveRoomView container) {
        // Returns false on every path. rootView reaches the screen only through addView in
        // setData.
        boolean needAddView = false;
        this.container = container;

        Context c = container.getContext();
        // With no context, nothing is inflated and rootView stays null, so later setData calls
        // pass null to removeView.
        if(c!=null){
            LayoutInflater inflater = LayoutInflater.from(c);
            // Inflating with a null parent means the root's layout parameters from XML are not
            // applied until a parent adds it.
            rootView = inflater.inflate(R.layout.caj, null);
            countDownView = (CountDownView) rootView.findViewById(R.id.bzs);
            // The listener keeps a reference to this presenter and reads its listener and rootView
            // when the countdown finishes.
            countDownView.setCountDownListener(new LiveWelviLioCountDownListener(this));
            countDownView.setOnClickListener(new ClickRouter(this, 12));
        }

        return needAddView;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Each lifecycle method passes this presenter to the matching PageLifecycleHandlers call.
        PageLifecycleHandlers.onPageDestroy(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    public interface LiveWelviLioListener {
    }

}
