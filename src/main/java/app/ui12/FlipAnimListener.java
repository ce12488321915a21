/*
 * Drives a card flip from a ValueAnimator that produces angles, rotating one view around its Y
 * axis and swapping which of two views is visible at the edge-on point of -90 degrees. Both mode
 * branches run the same steps.
 */
package app.ui12;

import android.animation.ValueAnimator;
import android.view.View;

import app.aiplayer.ui.PuzzlePanelView;

public final class FlipAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final View faceView;
    public final View backView;
    public final View flipView;
    public final int mode;

    public FlipAnimListener(View faceView, View backView, View flipView, int mode) {
        this.mode = mode;
        this.faceView = faceView;
        this.backView = backView;
        this.flipView = flipView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                View view1 = faceView;
                View view2 = backView;
                View view3 = flipView;
                int defaultMode = PuzzlePanelView.DEFAULT_MODE;
                Float value = (Float) valueAnimator.getAnimatedValue();
                // From -90 upward the back view shows and the raw angle is used; below -90 the
                // face view shows and 180 is added, so -120 becomes 60 and the turn continues from
                // the opposite edge.
                if (value >= -90.0f) {
                    // Visibility changes only when the face view is not already in the wanted
                    // state, so most frames update the rotation alone.
                    if (view1.getVisibility() != View.INVISIBLE) {
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                    }
                    view3.setRotationY(value);
                } else {
                    if (view1.getVisibility() != View.VISIBLE) {
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                    }
                    // At -180 this gives 0, leaving the flipped view flat again with the face view
                    // showing.
                    view3.setRotationY(180.0f + value);
                }
                break;
            default:
                View view = faceView;
                View view11 = backView;
                View view21 = flipView;
                Float value1 = (Float) valueAnimator.getAnimatedValue();
                if (value1 >= -90.0f) {
                    if (view.getVisibility() != View.INVISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                        view11.setVisibility(View.VISIBLE);
                    }
                    view21.setRotationY(value1);
                } else {
                    if (view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                        view11.setVisibility(View.INVISIBLE);
                    }
                    view21.setRotationY(180.0f + value1);
                }
        }
    }
}
