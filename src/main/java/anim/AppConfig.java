/*
 * Listener on one header view's slide in HeaderAnimationFactory: the view is shown when the slide
 * starts, and a view that slid out is set to GONE when the slide ends.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galvatix.video.chat.presenter.animation.HeaderAnimationFactory;

public class AppConfig extends AnimatorListenerAdapter {
    public final HeaderAnimationFactory factory;
    public final boolean hide;
    public final View view;

    public AppConfig(HeaderAnimationFactory factory, boolean hide, View view) {
        this.factory = factory;
        this.hide = hide;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (hide) {
            view.setVisibility(View.GONE);
        }
    }
}
