/*
 * Plays an animated image in a live-end row and then hands off to a still image. When Fresco
 * delivers an animatable, a frame listener is attached to it. On the last frame the listener stops
 * the animation, shows the result view and loads the URL resolved from pair.second.
 * FinalImageListener then hides the animated view once that image is set.
 */
package com.beldetia.live.activity.uplivend;

import android.graphics.drawable.Animatable;

import androidx.core.util.Pair;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

public class AnimatedImageListener extends BaseControllerListener {
    public final NewUpLiveEndAdpater.LiveEndViewHolder holder;
    public final Pair pair;

    public AnimatedImageListener(NewUpLiveEndAdpater.LiveEndViewHolder holder, Pair pair) {
        this.holder = holder;
        this.pair = pair;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // A null animatable means the loaded image is not animated, so no handoff is set up.
        if (animatable != null) {
            // Assumes Fresco's AnimatedDrawable2; another Animatable type would throw here.
            AnimatedDrawable2 animatedDrawable = (AnimatedDrawable2) animatable;
            animatedDrawable.setAnimationListener(new BaseAnimationListener() {
                @Override
                public void onAnimationFrame(AnimatedDrawable2 drawable, int frameIdx) {
                    int frameCount = drawable.getFrameCount();
                    // A zero frame count is skipped, so the last-frame test never runs on an empty
                    // animation.
                    if (frameCount > 0) {
                        // once the last frame is reached, swap to the final image
                        if (frameIdx >= frameCount - 1) {
                            drawable.stop();
                            NewUpLiveEndAdpater.LiveEndViewHolder holder = AnimatedImageListener.this.holder;
                            Pair pair = AnimatedImageListener.this.pair;

                            if (holder.resultImage != null) {
                                holder.resultImage.setVisibility(0);
                                holder.resultImage.loadUrlWithListener(holder.resultImage.resolveUrl((String) pair.second), 0, new FinalImageListener(holder), true);
                            }

                        }
                    }
                }
            });
        }

    }
}
