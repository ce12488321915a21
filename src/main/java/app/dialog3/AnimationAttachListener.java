/*
 * Ties an animated drawable's playback to an LMTextView's attachment to a window. It starts the
 * animation on attach, and on detach it stops it and unregisters itself.
 */
package app.dialog3;

import android.view.View;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class AnimationAttachListener implements View.OnAttachStateChangeListener {
    public final AnimatedDrawable2 animation;
    public final LMTextView view;

    public AnimationAttachListener(AnimatedSpanHelper helper, AnimatedDrawable2 animation, LMTextView view) {
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        animation.start();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Unregistering on the first detach means a later reattach does not restart the animation
        // unless a new listener is added.
        this.view.removeOnAttachStateChangeListener(this);
        animation.stop();
    }
}
