package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.beldetia.game.match.widget.SpreadView;

/** Shows the ripple while its rings run and clears it once they are cancelled. */
public class SpreadAnimatorListener extends AnimatorListenerAdapter {
    public final SpreadView view;

    public SpreadAnimatorListener(SpreadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.stopAnimation();
    }
}
