/*
 * Hides the praise overlay when its countdown animator reaches its final value. It also resets the
 * praise count to 0, so the next tap starts a fresh session.
 */
package app.remote2;

import android.animation.ValueAnimator;
import android.view.View;

import app.widget.SafeImageView;

public final class CountdownListener implements ValueAnimator.AnimatorUpdateListener {
    public final PraiseView owner;
    public final SafeImageView badge;

    public CountdownListener(PraiseView _owner, SafeImageView _badge) {
        owner = _owner;
        badge = _badge;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        PraiseView praiseView = owner;
        SafeImageView heartIcon = badge;
        int current = (Integer) animation.getAnimatedValue();
        // The countdown runs from 0 to 5000, so only its final value enters this branch: 4999 does
        // nothing, while 5000 hides the badge and the overlay.
        if (current >= 5000) {
            if (heartIcon != null) {
                heartIcon.setVisibility(View.GONE);
            }
            praiseView.praiseCount = 0;
            praiseView.rootView.setVisibility(View.GONE);
        }
    }
}
