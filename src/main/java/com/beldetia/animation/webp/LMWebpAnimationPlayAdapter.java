package com.beldetia.animation.webp;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;

import java.io.File;

import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.gift.animation2.AnimPlayTask;
import app.gift.animation2.DelegatingAnimListener;
import app.gift.animation2.GiftAnimConfig;
import app.gift.animation2.GiftAnimController;

/**
 * 在宿主容器上播放全屏webp礼物动画：找到缓存的资源文件，加一个全屏动画view，由GiftAnimController播放
 */
public class LMWebpAnimationPlayAdapter implements IAnimationPlayAdapter {
    /** 1 while an animation plays, 0 otherwise */
    public static int state;
    public final GiftAnimConfig options;
    public final GiftAnimController controller;
    public AnimationListener2 callback;

    public LMWebpAnimationPlayAdapter(@NonNull GiftAnimConfig options) {
        this.options = options;
        this.controller = new GiftAnimController(options.container);
        if (options.lifecycle != null) {
            options.lifecycle.addObserver(this);
        }
    }

    public void playWithOptions(AnimationManager host, WebpAnimationData data, AnimPlayTask.PlayRunnable task, AnimationListener2 listener) {
        String path = TextUtils.isEmpty(data.url) ? null : controller.resolvePath(data);
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.exists()) {
            PlayResult result = new PlayResult();
            result.code = -1;
            listener.onError(data, result);
            return;
        }
        removeView();
        FullGiftAnimView view = new FullGiftAnimView(options.container.getContext());
        options.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setAnimView(view);
        controller.setCallback(new StateListener(new DelegatingAnimListener(this, listener)));
        state = 1;
        controller.playInternal(data, file, data.layout, Math.max(data.repeatCount, 1));
    }

    public final void removeView() {
        FullGiftAnimView view = controller.getAnimView();
        if (view != null) {
            options.container.removeView(view);
            controller.setAnimView(null);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        removeView();
        state = 0;
        if (options.lifecycle != null) {
            options.lifecycle.removeObserver(this);
        }
    }

    /** Clears the playing state before the result goes on. */
    public static class StateListener implements AnimationListener2 {
        public final AnimationListener2 delegate;

        public StateListener(AnimationListener2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFinish(@NonNull app.animation.player.AnimationData data, @NonNull PlayResult result) {
            state = 0;
            delegate.onFinish(data, result);
        }

        @Override
        public void onError(@NonNull app.animation.player.AnimationData data, @NonNull PlayResult result) {
            state = 0;
            delegate.onError(data, result);
        }
    }
}
