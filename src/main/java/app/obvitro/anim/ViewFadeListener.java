/*
 * Animator listener that makes a marquee text view fully transparent when the animation starts and
 * sets it to GONE when the animation ends.
 */
package app.obvitro.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.widget.MarqueeTextView;

import com.galvatix.video.chat.presenter.obvitro.ObviTroPreviousPresenter;

public class ViewFadeListener extends AnimatorListenerAdapter {
    public final MarqueeTextView view;
    public ViewFadeListener(ObviTroPreviousPresenter presenter, MarqueeTextView view) {
        super();

        this.view = view;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        // Alpha is forced to 0 at start, whatever the view's alpha was before.
        view.setAlpha(0.0F);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
