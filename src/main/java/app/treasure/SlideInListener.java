/*
 * The last reveal stage: if the box is still visible, boxView and numberText are shown again and
 * rise together from 400 px below their place over 100 ms.
 */
package app.treasure;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideInListener extends TreasureBoxView.SimpleAnimationListener {
    public final TreasureBoxView treasureBox;

    public SlideInListener(TreasureBoxView treasureBox) {
        this.treasureBox = treasureBox;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TreasureBoxView box = treasureBox;
        int delay = TreasureBoxView.DEFAULT_VALUE;
        if (box.getVisibility() == View.VISIBLE) {
            box.boxView.setVisibility(View.VISIBLE);
            box.numberText.setVisibility(View.VISIBLE);

            TranslateAnimation s1 = new TranslateAnimation(0, 0, 400, 0);
            s1.setDuration(100);
            // One Animation instance is shared by both views, so they move in step.
            box.boxView.setAnimation(s1);
            box.numberText.setAnimation(s1);
            s1.startNow();
        }
    }
}
