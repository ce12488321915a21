/*
 * Fades in the owner's container view as the page scrolls. The vertical offset is clamped to
 * 0..320 and mapped linearly to an alpha of 0..1.
 */
package app.ui.listeners2;

import android.view.View;

import app.home2.ProgressRewardActivity;
import app.live.widget.ObservableScrollView;

public class AlphaScrollListener implements ObservableScrollView.OnScrollChangedListener {
    public final ProgressRewardActivity owner;

    public AlphaScrollListener(ProgressRewardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(ObservableScrollView view, int i, int y, int i2, int i3) {
        if (owner.titleBar != null) {
            if (owner.titleBar.getVisibility() != View.VISIBLE) {
                owner.titleBar.setVisibility(View.VISIBLE);
            }
            // For example, y 160 gives alpha 0.5, and y 500 clamps to 320 and gives 1.0. A
            // negative y gives 0, so the view is fully transparent but still VISIBLE.
            owner.titleBar.setAlpha(1.0f * clipY(y) / 320.0f);
        }
    }

    private int clipY(int y) {
        int newY = y;
        if (newY < 0) {
            newY = 0;
        } else if (newY > 320) {
            newY = 320;
        }
        return newY;
    }
}
