/*
 * Turns each ValueAnimator frame into the target group's drawn dim as animatedValue × scale +
 * offset, then redraws; for example, offset 0.3, scale 0.3 and value 0.5 give 0.45. The animator
 * must produce Float values for the cast to succeed.
 */
package app.dialog11;

import android.animation.ValueAnimator;

import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowViewParent;

public final class DimAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final LMViewWindowViewParent target;
    public final float offset;
    public final float scale;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        target.drawDimAmount = (Float) animation.getAnimatedValue() * this.scale + this.offset;
        target.invalidate();
    }

    public DimAnimatorListener(LMViewWindowViewParent lMViewWindowViewParent, float getDimAmount, float scale) {
        this.target = lMViewWindowViewParent;
        this.offset = getDimAmount;
        this.scale = scale;
    }
}
