/*
 * Finishes the slide that brings the content back. Whether the animation ends or is cancelled, the
 * tip stays hidden, the content view is asked to lay out again, the hint text switches back, and
 * the overlay's animation is cleared.
 */
package app.banner4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.plusme.live.R;

public class ShowAnimatorListener extends AnimatorListenerAdapter {
    public final TreasureBoxPopup state;
    public final View view;

    public ShowAnimatorListener(TreasureBoxPopup state, View view) {
        this.state = state;
        this.view = view;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        state.tipView.setVisibility(View.INVISIBLE);
        state.contentView.requestLayout();
        state.hintText.setAppText(R.string.aup);
        view.clearAnimation();
    }

    /**
     * The end and cancel paths do the same work, so a cancelled slide leaves the same view state
     * as a finished one.
     */
    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        state.contentView.requestLayout();
        state.tipView.setVisibility(View.INVISIBLE);
        state.hintText.setAppText(R.string.aup);
        view.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }


}
