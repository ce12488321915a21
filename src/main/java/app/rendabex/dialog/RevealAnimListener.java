package app.rendabex.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The bounty is revealed: the avatar and the title come in with the second animation. */
public class RevealAnimListener extends AnimatorListenerAdapter {
    public final AnimationHolder holder;

    public RevealAnimListener(AnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.avatarView.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.hideSet.start();
    }
}
