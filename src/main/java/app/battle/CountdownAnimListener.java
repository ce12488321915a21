/*
 * Steps an icon through images as a repeating animator cycles. Each repeat decrements the panel's
 * rankRound and picks the image for rounds 3, 2 and 1, and the icon is set to GONE when the
 * animation ends.
 */
package app.battle;

import android.animation.Animator;
import android.view.View;

import com.plusme.live.R;

public class CountdownAnimListener implements Animator.AnimatorListener {
    public final PkBountyPanel control;

    public CountdownAnimListener(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        control.iconView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // The decrement happens before the switch. If rankRound is 4 at a repeat, it becomes 3 and
        // shows egl. Values outside 1 to 3 still decrement but leave the image as it is.
        switch (--control.rankRound) {
            case 1:
                control.iconView.setImageResource(R.drawable.egj);
                break;
            case 2:
                control.iconView.setImageResource(R.drawable.egk);
                break;
            case 3:
                control.iconView.setImageResource(R.drawable.egl);
                break;
        }
    }
}
