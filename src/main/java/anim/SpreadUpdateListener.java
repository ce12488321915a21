package anim;

import android.animation.ValueAnimator;

import com.beldetia.game.match.widget.SpreadView;

/** Moves one ring of a SpreadView to its animator's current fraction. */
public class SpreadUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SpreadView view;
    public final int index;

    public SpreadUpdateListener(SpreadView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setFraction(index, (Float) animation.getAnimatedValue());
    }
}
