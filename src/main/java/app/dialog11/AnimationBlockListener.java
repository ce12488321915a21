/*
 * Sets the animation block on an LMViewWindowView when its animation starts and clears it when it
 * ends; other view types are left alone. Repeats change nothing, so the block holds until the
 * animation ends.
 */
package app.dialog11;

import android.view.View;
import android.view.animation.Animation;

import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowView;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowViewParent;

public class AnimationBlockListener implements Animation.AnimationListener {
    public final View view;

    public AnimationBlockListener(LMViewWindowViewParent parentView, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view instanceof LMViewWindowView) {
            ((LMViewWindowView) view).setAnimationBlock(false);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (view instanceof LMViewWindowView) {
            ((LMViewWindowView) view).setAnimationBlock(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
