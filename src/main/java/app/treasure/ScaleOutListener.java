/*
 * When its stage ends, swaps the box and count for the content. boxView, numberText and iconView
 * are hidden, and contentLayout is shown, growing from half to full size over 200 ms.
 * SlideInListener runs the next stage when that growth ends.
 */
package app.treasure;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleOutListener extends TreasureBoxView.SimpleAnimationListener {
    public final TreasureBoxView treasureBox;

    public ScaleOutListener(TreasureBoxView treasureBox) {
        this.treasureBox = treasureBox;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TreasureBoxView box = treasureBox;
        box.boxView.setVisibility(View.GONE);
        box.numberText.setVisibility(View.GONE);

        box.contentLayout.setVisibility(View.VISIBLE);
        box.iconView.setVisibility(View.GONE);
        // Pivot fractions of 0.5 relative to the view itself scale the content around its own
        // centre.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        box.contentLayout.clearAnimation();
        box.contentLayout.setAnimation(scaleAnim);
        scaleAnim.startNow();
        scaleAnim.setAnimationListener(new SlideInListener(box));
    }
}
