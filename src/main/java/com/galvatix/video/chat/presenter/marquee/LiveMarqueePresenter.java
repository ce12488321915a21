/*
 * Holds a room view reference and two animators for a marquee whose show methods do nothing.
 * Binding only stores the LiveRoomView. Each lifecycle callback passes this presenter to
 * PageLifecycleHandlers. Destroy cancels whichever of the two animators is set.
 */
package com.galvatix.video.chat.presenter.marquee;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.LiveMarqueeMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

@Deprecated
public class LiveMarqueePresenter implements ILiveMarqueePresenter {
    /**
     * Public and never assigned in this class, so destroy checks both animators for null before
     * cancelling them.
     */
    public ValueAnimator a1;
    public ValueAnimator a2;
    public LiveRoomView liveView;

    // 解码一个字符串，结果未被使用
    static {
        byte[] bytes = {-23, 105, -45, 101, -24, 97, -41, 113, -48, 101, -64, 80, -41, 101, -42, 101, -53, 116, -64, 114};
        byte[] key = {-91, 0};
        int i = 0;
        int keyIndex = 0;
        while (i < 20) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    /**
     * rootView is ignored and the method always returns true, so binding can never fail here.
     */
    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView linkAgent) {
        liveView = linkAgent;
        return true;
    }

    /**
     * Destroy does not call PageLifecycleHandlers; it only stops animators that something else has
     * assigned.
     */
    @Override
    public void destroy() {
        if (a1 != null) {
            a1.cancel();
        }
        if (a2 != null) {
            a2.cancel();
        }
    }

    @Override
    public void showMessage(LiveMarqueeMsgContent content) {
    }

    @Override
    public void showEvent(LiveMarqueeNewPresenter.MarqueeHost event) {
    }

    /**
     * Pause, resume, start and stop carry the lifecycle annotations as well as overriding the
     * interface, and each just hands this presenter to the matching PageLifecycleHandlers call.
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
