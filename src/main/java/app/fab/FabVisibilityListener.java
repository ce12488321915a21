/*
 * Keeps the behavior's isAnimating flag in step with a view property animation: true when it
 * starts, false when it ends or is cancelled.
 */
package app.fab;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.app.behavior.FloatingActionButtonBehavior;

public class FabVisibilityListener implements ViewPropertyAnimatorListener {
    public final FloatingActionButtonBehavior behavior;

    public FabVisibilityListener(FloatingActionButtonBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationEnd(View view) {
        behavior.isAnimating = false;
    }

    @Override
    public void onAnimationCancel(View view) {
        // Cancel also clears the flag, or it would stay true.
        behavior.isAnimating = false;
    }

    @Override
    public void onAnimationStart(View view) {
        behavior.isAnimating = true;
    }
}
