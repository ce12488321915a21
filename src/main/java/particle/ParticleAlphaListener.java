/*
 * Forwards each animation frame's value to the target controller as an alpha; the int cast means
 * the animator must produce Integer values, such as one made with ValueAnimator.ofInt.
 */
package particle;

import android.animation.ValueAnimator;

public class ParticleAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.lorbenix.lmparticlecomponent.ParticleController target;

    public ParticleAlphaListener(com.lorbenix.lmparticlecomponent.ParticleController target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (int) animation.getAnimatedValue();
        target.onAnimatedValue(alpha);
    }
}
