package target;

import android.view.View;

import app.image.transition.Transition;

/** An image target that is a view: the transitions animate the view or swap its content. */
public abstract class ViewTarget<T extends View> implements Transition.TransitionCallback {

    public final T view;

    public ViewTarget(T view) {
        this.view = view;
    }
}
