/*
 * Inflates a text label from a view stub when bound and shows non-empty text on it. All five
 * lifecycle callbacks are forwarded unchanged to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.audiobase;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

public class LiveAudioBasePresenter implements ILiveAudioBasePresenter {

    /**
     * Null until bindView finds and inflates the stub, so showText does nothing before then.
     */
    public LMTextView textView;

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView liveRoomView) {
        // If the stub is missing, for example because it was already inflated and replaced,
        // textView stays as it was and the method still returns false.
        ViewStub viewStub = view.findViewById(R.id.frm);
        if (viewStub != null) {
            View inflate = viewStub.inflate();
            textView = inflate.findViewById(R.id.jiv);
        }
        return false;
    }

    @Override
    public void showText(String text) {
        // Null or empty text is ignored, so the label keeps whatever it showed before.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setAppText(text);
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Unlike the other callbacks, this one runs when the owner is destroyed. The presenter
        // keeps its textView reference afterwards.
        PageLifecycleHandlers.onPageDestroy(this);
    }
}
