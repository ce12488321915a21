/*
 * First reveal step. When its animation ends, it makes firstexpressioninfo in the layout visible,
 * slides it in from 183dp to the left and fades it from 0.2 to full opacity over 200 ms. It then
 * hands the same owner and layout to AppTextRevealListener for the next step.
 */
package app.chatui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.plusme.live.R;

import app.util3.ScreenUtils;
import app.chat3.PaintFactory;

public class HeaderRevealListener extends AnimatorListenerAdapter {
    public final GiftAnimator owner;
    public final RelativeLayout layout;
    public HeaderRevealListener(GiftAnimator owner, RelativeLayout layout){
        super();
        this.owner = owner;
        this.layout = layout;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        final GiftAnimator captured = this.owner;
        final ViewGroup container = this.layout;
        final GiftAnimator g = captured;
        final View expView = container.findViewById(R.id.firstexpressioninfo);
        expView.setVisibility(View.VISIBLE);
        // The int pixel size is turned into a float for ObjectAnimator. Starting at the negative
        // value makes the view begin that far left and end at its laid-out position.
        float translateX = (float) ScreenUtils.dpToPixelsRounded(183);
        ObjectAnimator opac = ObjectAnimator.ofFloat(expView, View.ALPHA, 0.2f, 1f);
        ObjectAnimator transX = ObjectAnimator.ofFloat(expView, View.TRANSLATION_X, -translateX, 0);
        AnimatorSet animatorSet = PaintFactory.createAnimatorSet(200);
        AnimatorListenerAdapter listener = new AppTextRevealListener(g, container);
        animatorSet.addListener(listener);
        animatorSet.playTogether(opac, transX);
        animatorSet.start();
    }
}
