/*
 * Finishes the slide that reveals the overlay. The overlay is made visible as the animation
 * starts. At the end, the tip view appears, the hint text switches to its post-slide string, and
 * the overlay's animation is cleared.
 */
package app.banner4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.plusme.live.R;

public class HideAnimatorListener extends AnimatorListenerAdapter {
    public final TreasureBoxPopup state;
    public final View view;

    public HideAnimatorListener(TreasureBoxPopup state, View view) {
        this.state = state;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        state.tipView.setVisibility(View.VISIBLE);
        state.hintText.setAppText(R.string.ath);
        view.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
    }

}
