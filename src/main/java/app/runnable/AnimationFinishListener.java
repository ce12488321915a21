/*
 * Frame listener on the overlay animation that hides the overlay and releases GiftView.playing
 * when the last frame is drawn or the animation stops.
 */
package app.runnable;

import android.view.View;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

public class AnimationFinishListener extends BaseAnimationListener {
    public final AnimatedImageListener imageListener;
    public final AnimatedDrawable2 animation;

    public AnimationFinishListener(AnimatedImageListener imageListener, AnimatedDrawable2 animation) {
        this.imageListener = imageListener;
        this.animation = animation;
    }

    /**
     * Only detaches the controller and hides the view while the view still shows this listener's
     * URL, so a newer overlay is not cleared. The playing flag is released either way.
     */
    public final void onFinished() {
        if (imageListener.view.isTagged(imageListener.url)) {
            imageListener.view.imageView.setController(null);
            imageListener.view.imageView.setVisibility(View.GONE);
        }

        imageListener.view.playing.set(false);
    }

    @Override
    public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
        // Frames are zero-based, so a 10-frame animation finishes at frame 9. A later stop calls
        // onFinished again, which only repeats the same resets.
        if (animation.getFrameCount() - 1 == frameNumber) {
            onFinished();
        }
    }

    @Override
    public void onAnimationStop(AnimatedDrawable2 drawable) {
        onFinished();
    }
}
