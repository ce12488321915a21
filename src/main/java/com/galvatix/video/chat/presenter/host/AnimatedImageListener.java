/*
 * Watches a Fresco image load for the presenter's welviLioIcon and, when the final image is an
 * AnimatedDrawable2, attaches a frame listener to it. When playback reaches the last frame and the
 * room is still alive, the listener hides the icon, shows welviLioLayout, stops the drawable and
 * clears presenter.animating. It reads and writes the presenter's public fields directly, so those
 * fields must be bound before the image finishes loading.
 */
package com.galvatix.video.chat.presenter.host;

import android.graphics.drawable.Animatable;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

public class AnimatedImageListener implements ControllerListener {
    /**
     * Presenter whose welviLioIcon, welviLioLayout, liveRoom and animating fields the frame
     * listener reads and updates.
     */
    public final DrabeVanPresenter presenter;

    public AnimatedImageListener(DrabeVanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onIntermediateImageFailed(String s, Throwable throwable) {

    }

    @Override
    public void onFailure(String s, Throwable throwable) {

    }

    @Override
    public void onRelease(String s) {

    }

    @Override
    public void onIntermediateImageSet(String s, @Nullable Object o) {

    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        if (animatable != null && AnimatedDrawable2.class.isInstance(animatable)) {
            final AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
            // Read once here and captured by the listener, so for a 30-frame image the swap fires
            // at frameNumber 29.
            int frameCount = animatedDrawable2.getFrameCount();
            animatedDrawable2.setAnimationListener(new BaseAnimationListener() {
                @Override
                public void onAnimationStart(AnimatedDrawable2 drawable) {
                }

                @Override
                public void onAnimationStop(AnimatedDrawable2 drawable) {
                }

                @Override
                public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                    // on the last frame, swap the animated icon for the fans group layout
                    if (frameNumber == frameCount - 1 && presenter.welviLioIcon != null && presenter.welviLioLayout != null) {
                        // Once the room is no longer alive the swap is skipped and the drawable is
                        // not stopped here.
                        if (presenter.liveRoom != null && presenter.liveRoom.isAlive()) {
                            presenter.welviLioIcon.setVisibility(View.GONE);
                            presenter.welviLioLayout.setVisibility(View.VISIBLE);
                            animatedDrawable2.stop();
                            presenter.animating = false;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }
}
