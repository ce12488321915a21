/*
 * Drives a seat's countdown image. Each animation repeat lowers the holder's maxDisplay by one and
 * shows the drawable for the new count, and the end of the animation hides the view.
 */
package app.vcall.ui;

import android.animation.Animator;

import app.audience.BeamSeatView;
import com.plusme.live.R;

public class CountdownAnimatorListener implements Animator.AnimatorListener {
    public final BeamSeatView holder;

    public CountdownAnimatorListener(BeamSeatView holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // 4 is View.INVISIBLE, so the view keeps its layout space.
        holder.animView.setVisibility(4);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        int count = holder.maxDisplay - 1;
        holder.maxDisplay = count;

        // Starting from maxDisplay 4, the repeats give 3, 2 and 1 in turn; any other count leaves
        // the current image unchanged.
        switch (count) {
            case 3:
                holder.animView.setImageResource(R.drawable.egl);
                break;
            case 2:
                holder.animView.setImageResource(R.drawable.egk);
                break;
            case 1:
                holder.animView.setImageResource(R.drawable.egj);
                break;
        }
    }
}
