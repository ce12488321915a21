/*
 * Shows the text label that belongs to one of the panel's three icons once an integer animation
 * passes through the range 50 to 60. The one-element boolean array is shared with whoever creates
 * the listener and records that the label has already been revealed, so it is revealed only once.
 */
package app.ui12;

import android.animation.ValueAnimator;
import android.view.View;

import app.aiplayer.ui.PuzzlePanelView;

import java.util.Objects;

public final class RevealAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final PuzzlePanelView owner;
    public final boolean[] shownFlag;
    public final ValueAnimator animator;
    public final View target;

    public RevealAnimListener(PuzzlePanelView panelView, boolean[] arr, ValueAnimator valueAnimator, View view) {
        this.owner = panelView;
        this.shownFlag = arr;
        this.animator = valueAnimator;
        this.target = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PuzzlePanelView panelView = owner;
        boolean[] arr = shownFlag;
        ValueAnimator valueAnimator1 = animator;
        View view = target;
        int defaultMode = PuzzlePanelView.DEFAULT_MODE;
        Objects.requireNonNull(panelView);
        if (!arr[0]) {
            // Reads the stored animator rather than the callback argument; if frames skip the
            // window, for example 48 and then 62, the label is never shown and the flag stays
            // false.
            int value = (int) valueAnimator1.getAnimatedValue();
            if (value >= 50 && value <= 60) {
                arr[0] = true;
                if (view == panelView.iconOne) {
                    panelView.labelOne.setVisibility(View.VISIBLE);
                } else if (view == panelView.iconTwo) {
                    panelView.labelTwo.setVisibility(View.VISIBLE);
                } else if (view == panelView.iconThree) {
                    panelView.labelThree.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
