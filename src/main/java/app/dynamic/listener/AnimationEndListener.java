/*
 * When an animated like icon stops playing, swaps the icon held by the owning ImageLoadListener to
 * the static erw drawable, which bind also uses for a liked comment.
 */
package app.dynamic.listener;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.plusme.live.R;

public class AnimationEndListener extends BaseAnimationListener {
    public final ImageLoadListener outer;

    public AnimationEndListener(ImageLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStop(AnimatedDrawable2 drawable) {
        outer.icon.setImageResource(R.drawable.erw);
    }
}
