/*
 * Ends the icon slide-in stage: if the box is still visible, posts a DispatchTask2 built from this
 * listener and 16 to run on the box one second later. A box hidden in the meantime gets nothing
 * scheduled.
 */
package app.treasure;

import android.view.View;
import android.view.animation.Animation;

import app.camera2.DispatchTask2;

public class RevealDelayListener extends TreasureBoxView.SimpleAnimationListener {
    public final TreasureBoxView treasureBox;

    public RevealDelayListener(TreasureBoxView treasureBox) {
        this.treasureBox = treasureBox;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (treasureBox.getVisibility() == View.VISIBLE) {
            treasureBox.postDelayed(new DispatchTask2(RevealDelayListener.this, 16), 1000L);
        }
    }

}
