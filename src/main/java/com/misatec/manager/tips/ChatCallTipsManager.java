/*
 * Inflates the tip into the container when the observed lifecycle is created, and posts its
 * removal SHOW_MILLIS later on the main-thread handler. onDestroy drops that pending removal,
 * removes the tip from the container and unregisters this observer. The tip's click listener is
 * given this manager, the container and the tip.
 */
package com.misatec.manager.tips;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.click.ClickListener;

import com.plusme.live.R;

/**
 * Shows the video-chat tip over the page's content while the page lives: a tap on it or a few
 * seconds take it away.
 */
public class ChatCallTipsManager implements DefaultLifecycleObserver {
    public static final long SHOW_MILLIS = 5000L;

    public final ViewGroup container;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View tipView;

    public ChatCallTipsManager(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // tipView is never cleared, so a later onCreate adds nothing, even after the timed
        // removal: there is one tip per manager.
        if (container == null || tipView != null) {
            return;
        }
        final View tip = LayoutInflater.from(container.getContext()).inflate(R.layout.chat_call_tips, container, false);
        tipView = tip;
        container.addView(tip);
        tip.setOnClickListener(new ClickListener(this, container, tip, 0));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(tip);
            }
        }, SHOW_MILLIS);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // A null token clears every pending message on this handler, including the delayed
        // removal.
        handler.removeCallbacksAndMessages(null);
        if (container != null && tipView != null) {
            container.removeView(tipView);
        }
        owner.getLifecycle().removeObserver(this);
    }
}
