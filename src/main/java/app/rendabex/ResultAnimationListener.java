package app.rendabex;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the battle panel's result badge away once its entry animation has played.
 */
public class ResultAnimationListener implements Animation.AnimationListener {
    public final PkBattlePanel panel;

    public ResultAnimationListener(PkBattlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (panel.resultView != null) {
            panel.resultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
