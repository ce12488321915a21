/*
 * Shows a new drawable in an ImageView with a 300 ms cross-fade from the drawable it already
 * shows. When the view has no drawable yet, the new one is handed to the wrapped transition
 * instead.
 */
package app.image.transition;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import target.ImageViewTarget;
import target.ViewTarget;

public class CrossFadeTransition<T extends Drawable>
        implements Transition {
    public final Transition<T> delegate;

    public CrossFadeTransition(Transition<T> delegate, int durationMillis) {
        this.delegate = delegate;
    }

    @Override
    public boolean transition(Object drawable, Transition.TransitionCallback callback) {
        // The callback must be an ImageViewTarget whose view is an ImageView, and the resource
        // must be a Drawable; any other type makes these casts throw.
        Drawable newDrawable = (Drawable) drawable;
        ViewTarget target = (ImageViewTarget) callback;
        Drawable oldDrawable = ((ImageView) target.view).getDrawable();

        boolean crossFade = false;
        if (oldDrawable != null) {
            crossFade = true;
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{oldDrawable, newDrawable});
            transitionDrawable.setCrossFadeEnabled(true);
            transitionDrawable.startTransition(300);
            ((ImageView) target.view).setImageDrawable(transitionDrawable);
        } else {
            ((Transition) delegate).transition(newDrawable, callback);
        }
        // True only when the cross-fade ran; when the wrapped transition handles the drawable, its
        // own result is not passed on and false is returned.
        return crossFade;
    }
}
