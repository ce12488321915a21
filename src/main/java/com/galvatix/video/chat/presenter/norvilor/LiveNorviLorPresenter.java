/*
 * Holds the card info for a live room and, when the card is set on a live host whose flags allow
 * it and no cooldown is active, stores the current time under the user token in preferences and
 * posts a delayed task. setCardInfo relies on isCooldownActive, which reads viewHost and so needs
 * bindView to have run first. start, resume, pause and stop forward to PageLifecycleHandlers.
 * destroy clears the main-thread handler, so a pending task posted by setCardInfo never runs after
 * it.
 */
package com.galvatix.video.chat.presenter.norvilor;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.common.f0_2;

import app.common.CommonHelper;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.support2.Preferences;
import app.session.UserManager;
import app.dialog22.TaskRunnable;

import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LiveNorviLorPresenter implements ILiveNorviLorPresenter {
    public View rootView;
    public NorviLorTestBDialog testDialog;
    public NorviLorInfoBean cardInfo;
    public LiveRoomView viewHost;
    /**
     * Bound to the main looper, so the delayed task runs on the UI thread. destroy removes
     * everything posted here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public NorviLorInfoBean getCardInfo() {
        return cardInfo;
    }

    @Override
    public void setCardInfo(NorviLorInfoBean bean) {
        // The bean is stored before any check, so getCardInfo returns it even when the host is
        // missing or its activity is gone.
        cardInfo = bean;
        if (viewHost == null || !viewHost.isActivityAlive()) {
            return;
        }

        Pair<Boolean, Boolean> flags = viewHost.getFlags();
        // Stops when flags are null, or when first is true and second is false. For example,
        // (true,false) returns here, while (true,true), (false,true) and (false,false) go on to
        // the cooldown check.
        if (flags == null || (flags.first && !flags.second)) {
            return;
        }
        // Outside the cooldown, the current time is written under the token first. Then
        // TaskRunnable, built with this presenter and 25, runs on the main thread after 5000 ms.
        if (!isCooldownActive()) {
            Preferences preferences = Preferences.getInstance(viewHost.getContext());
            String key = UserManager.instance.getToken();
            preferences.putLong(key, System.currentTimeMillis());
            handler.postDelayed(new TaskRunnable(this, 25), 5000);
        }
    }

    /**
     * Builds a preference key from f0_2.i over the preferences and the token, then appends a
     * suffix made from the XOR loop below. It reads a long through f0_2.c with 0L as the last
     * argument and returns CommonHelper.isWithinDay of the current time and that value. viewHost
     * must be non-null here.
     */
    public boolean isCooldownActive() {
        Preferences preferences = Preferences.getInstance(viewHost.getContext());
        StringBuilder builder = f0_2.i(preferences, UserManager.instance.getToken());
        // XOR-decode the first part of the preference key
        byte[] suffixBytes = {87};
        byte[] suffixMask = {8, -104};
        int index = 0;
        int maskIndex = 0;
        // Each byte is XORed with the mask byte at the same position, and the mask index wraps
        // back to 0 after its last entry.
        while (index < 1) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            suffixBytes[index] ^= suffixMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder keyBuilder = builder.append(new String(suffixBytes, charset));
        byte[] nameBytes = {};
        byte[] nameMask = {-48, 72};
        int nameIndex = 0;
        int nameMaskIndex = 0;
        while (nameIndex < 21) {
            if (nameMaskIndex >= 2) {
                nameMaskIndex = 0;
            }
            nameBytes[nameIndex] ^= nameMask[nameMaskIndex];
            nameIndex++;
            nameMaskIndex++;
        }
        Charset nameCharset = StandardCharsets.UTF_8;
        long lastTime = f0_2.c(keyBuilder, new String(nameBytes, nameCharset), preferences, 0L);
        return CommonHelper.isWithinDay(System.currentTimeMillis(), lastTime);
    }

    @Override
    public void closeCard() {
        if (viewHost == null) {
            return;
        }

        // Closing switches the host to tab index 1 rather than dismissing a view. It does nothing
        // until bindView has set viewHost.
        viewHost.setTabIndex(1);
    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView viewHost) {
        this.rootView = rootView;
        this.viewHost = viewHost;
        // Keeps both views for later calls and always reports false.
        return false;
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
    public void destroy() {
        // A null token removes every pending runnable and message on this handler, including the
        // delayed TaskRunnable.
        handler.removeCallbacksAndMessages(null);
    }
}
