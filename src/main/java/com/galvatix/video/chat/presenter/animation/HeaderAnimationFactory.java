/*
 * Builds one AnimatorSet that moves each view in a list by its own height, either entering (ending
 * at 0) or leaving (ending at minus its height). It is tied to a lifecycle: createAnimator
 * registers the factory as an observer so that destroy cancels the set on ON_DESTROY, and the
 * set's end listener removes the observer again. The set and the lifecycle are held in fields, so
 * each call replaces those of the previous call. Each view's animator also gets an AppConfig
 * listener built from the factory, the hide flag and that view.
 */
package com.galvatix.video.chat.presenter.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import anim.AppConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.anim3.AnimationEndAdapter;

public class HeaderAnimationFactory implements CommonAnimationFactory<HeaderAnimationFactory.AnimationParams> {

    public AnimatorSet animatorSet;
    public Lifecycle lifecycle;

    /**
     * A null views list gives an empty set that still registers and later unregisters the
     * observer, and null entries in the list are skipped.
     */
    public Animator createAnimator(@NonNull AnimationParams params, @NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.lifecycle.addObserver(this);
        List<View> views = params.views;
        boolean hide = params.hide;
        List<Animator> animators = new ArrayList<>();
        if (views != null) {
            int n = views.size();
            for (int i = 0; i < n; i++) {
                View view = views.get(i);
                ObjectAnimator animator;
                if (view == null) {
                    animator = null;
                } else {
                    // Height is read before the view is made visible; a view that has not been
                    // laid out yet reports 0, so its animation has no travel.
                    int height = view.getHeight();

                    // Made visible before animating so that the view can be seen while it moves,
                    // and this applies when hiding as well.
                    view.setVisibility(View.VISIBLE);

                    // 异或解码动画属性名
                    byte[] nameBytes = {};
                    byte[] keyBytes = {99, -99};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 12) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        nameBytes[index] ^= keyBytes[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String propertyName = new String(nameBytes, charset);

                    // Three keyframes over 200 ms. With height 120 and hide false the values are
                    // -120, 0, 0, so the view comes in and then holds. With hide true they are 0,
                    // 0, -120, so the view holds and then leaves.
                    animator = ObjectAnimator.ofFloat(view, propertyName, hide ? 0 : -height, 0, hide ? -height : 0).setDuration(200);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addListener(new AppConfig(this, hide, view));
                }
                if (animator != null) {
                    animators.add(animator);
                }
            }
        }

        animatorSet = new AnimatorSet();
        // Dropping the observer when the set ends means a later ON_DESTROY no longer reaches this
        // factory.
        animatorSet.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HeaderAnimationFactory factory = HeaderAnimationFactory.this;
                Lifecycle lifecycle = factory.lifecycle;
                if (lifecycle != null) {
                    lifecycle.removeObserver(factory);
                }
            }
        });
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    /**
     * Cancels the most recently built set when the observed lifecycle is destroyed; nothing
     * happens if createAnimator was never called.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Input for createAnimator: the views to animate, and whether they leave (true) or enter
     * (false).
     */
    public static class AnimationParams {

        public List<View> views;
        public boolean hide;

        public AnimationParams(List<View> views, boolean hide) {
            this.views = views;
            this.hide = hide;
        }
    }
}
