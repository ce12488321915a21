/*
 * When an earlier animation ends, this listener reveals the StrokeTextView with id exptxt inside
 * the container with a 500 ms slam-in zoom and fade. It then hands control back to the owning
 * GiftAnimator through ScheduleNextListener. HeaderRevealListener creates it with the same owner
 * and container.
 */
package app.chatui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.plusme.live.R;

import app.chat3.PaintFactory;
import app.widget5.StrokeTextView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AppTextRevealListener extends AnimatorListenerAdapter {
    public final GiftAnimator owner;
    public final ViewGroup container;
    public AppTextRevealListener(GiftAnimator owner, ViewGroup container){
        super();
        this.owner = owner;
        this.container = container;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        final GiftAnimator captured = this.owner;
        final ViewGroup container = this.container;
        final GiftAnimator g = captured;
        // The cast assumes the container holds a StrokeTextView with id exptxt.
        final StrokeTextView strokeTextView = ((StrokeTextView) container.findViewById(R.id.exptxt));
        byte[] arrK = {};
        byte[] arrKey = {97, 117};
        int idx = 0;
        for (int j = 0; idx < 4; idx += 1) {
            if (j >= arrKey.length) {
                j = 0;
            }
            arrK[idx] ^= arrKey[j];
            j += 1;
        }
        Charset charset = StandardCharsets.UTF_8;
        String str = new String(arrK, charset);
        strokeTextView.setAppText(str);
        strokeTextView.setVisibility(View.VISIBLE);
        // Alpha starts at 0.2 and is fully opaque from its second keyframe on. Scale starts at 5x,
        // drops to 0.2x, bounces to 1.5x and settles at 1x. With four evenly spaced values, each
        // segment covers about a third of the 500 ms, before deceleration is applied.
        ObjectAnimator opac = ObjectAnimator.ofFloat(strokeTextView, View.ALPHA, 0.2f,1f,  1f, 1f);
        ObjectAnimator scalX = ObjectAnimator.ofFloat(strokeTextView, View.SCALE_X, 5f, 0.2f, 1.5f, 1f);

        ObjectAnimator scalY = ObjectAnimator.ofFloat(strokeTextView, View.SCALE_Y, 5f, 0.2f, 1.5f, 1f);
        AnimatorSet animatorSet = PaintFactory.createAnimatorSet(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // ScheduleNextListener posts message 102 to the owner's handler 1800 ms after this set
        // ends, which starts the gift fly-out step.
        Animator.AnimatorListener listener = new ScheduleNextListener(g);
        animatorSet.addListener(listener);
        animatorSet.playTogether(scalX, scalY, opac);
        animatorSet.start();
    }
}
