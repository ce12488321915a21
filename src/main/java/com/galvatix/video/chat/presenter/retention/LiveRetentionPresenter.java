/*
 * Decides when the retention dialog is shown. bindView must run first: it stores the room and
 * starts a timer whose RetentionTimerListener refers back to this presenter, and destroy tears
 * that timer down. markExitIntent and markStayIntent set volatile flags, but only while the
 * activity is alive. tryShowDialog reads those flags together with pendingRetention; it shows the
 * dialog and returns false, or returns true without showing anything.
 */
package com.galvatix.video.chat.presenter.retention;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.util.CountdownTimer;
import app.util.StatsReporter;

import com.galvatix.video.chat.presenter.retention.dialog.LiveRetentionDialog;

import java.nio.charset.StandardCharsets;

import app.retention.ui.RetentionDialogListener;
import app.retention.ui.RetentionTimerListener;

/**
 * 主播看播挽留Presenter
 */
public class LiveRetentionPresenter implements ILiveRetentionPresenter {


    /**
     * These flags are volatile so a write on one thread is seen by reads on another; any one of
     * the three being true makes tryShowDialog show the dialog.
     */
    public volatile boolean pendingRetention;
    public volatile boolean hasExitIntent;
    /**
     * 挽留停留触发意图
     */
    public volatile boolean hasStayIntent;
    public LiveRoomView liveRoom;
    public CountdownTimer retentionTimer;

    @Override
    public boolean tryShowDialog() {
        // The non-short-circuit | reads all three flags, but the result is the same as with ||.
        if (pendingRetention | hasExitIntent | hasStayIntent) {
            StatsReporter.report(170501, "");
            LiveRetentionDialog dialog = new LiveRetentionDialog();
            Bundle params = new Bundle();
            // The dialog gets the room's current mic state in its argument bundle, under a decoded
            // key.
            params.putBoolean(decode(new byte[]{-21, -116, -35, -103, -19, -109, -18, -112, -11, -96, -22, -112, -15, -117}, new byte[]{-126, -1}), liveRoom.isMicOn());
            dialog.storeBundle(params);
            dialog.callback = new RetentionDialogListener(this);
            dialog.show2(liveRoom.getChildFragmentManager(),
                    decode(new byte[]{3, 82, 57, 94, 29, 94, 59, 94, 33, 79, 38, 84, 33, 127, 38, 90, 35, 84, 40}, new byte[]{79, 59}));

            // false means the dialog was shown; true means none of the flags was set and nothing
            // was displayed.
            return false;
        }
        return true;
    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView liveRoom) {
        this.liveRoom = liveRoom;
        // Both arguments are 15 * 1000 = 15000, and the listener is attached before start.
        retentionTimer = new CountdownTimer(15 * 1000, 15 * 1000);
        retentionTimer.listener = new RetentionTimerListener(this);
        retentionTimer.start();
        return true;
    }

    @Override
    public void destroy() {
        if (retentionTimer != null) {
            // The listener is detached before cancelling, so the timer no longer references this
            // presenter; nulling the field makes a second destroy a no-op.
            retentionTimer.listener = null;
            retentionTimer.cancel();
            retentionTimer = null;
        }
    }

    @Override
    public void markExitIntent() {
        // Needs liveRoom from bindView; once the activity is gone the flag stays unchanged.
        if (!liveRoom.isActivityAlive()) {
            return;
        }
        this.hasExitIntent = true;
    }


    @Override
    public void markStayIntent() {
        if (!liveRoom.isActivityAlive()) {
            return;
        }
        this.hasStayIntent = true;
    }

    /**
     * 按密钥循环异或还原字符串
     */
    private static String decode(byte[] data, byte[] key) {
        // Same cyclic XOR as in the recommend presenter: byte i uses key[i % key.length], and the
        // data array is overwritten in place.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        // The lifecycle callbacks only forward this presenter to PageLifecycleHandlers.
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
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
}
