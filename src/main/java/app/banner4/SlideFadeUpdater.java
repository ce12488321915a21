/*
 * Uses the same frame math as SlideFadeInUpdater but is run from 1 down to 0. The overlay slides
 * from offset to 0 while fading in, and the content moves from 0 to -offset. For example, offset
 * 400 at 0.5 puts them at 200 and -200.
 */
package app.banner4;

import android.animation.ValueAnimator;
import android.view.View;

public class SlideFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TreasureBoxPopup state;
    public final View view;
    public final int offset;

    public SlideFadeUpdater(TreasureBoxPopup state, View view, int offset) {
        this.state = state;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        view.setTranslationX(offset * scale);
        view.setAlpha(1 - scale);
        state.contentView.setTranslationX(-offset * (1 - scale));
    }

}
