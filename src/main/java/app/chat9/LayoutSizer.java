/*
 * Sizes the card's two image slots from the content width, running after layout through View.post.
 * The top height is width*19/25 and the bottom width*18/125 in integer math; for example, width
 * 1000 gives 760 and 144.
 */
package app.chat9;

import android.content.res.Configuration;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core3.AppManager;
import app.util3.ScreenUtils;

public class LayoutSizer implements Runnable {

    public final AnchorViewHolder holder;

    public LayoutSizer(AnchorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int width = 0;
        int width2 = this.holder.contentView.getWidth();
        // A zero width means layout has not happened yet. In that case the real screen width is
        // used in portrait, and 375dp converted to pixels otherwise.
        if (width2 == 0) {
            if (AppManager.application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = 1;
            }
            if (width != 0) {
                width2 = ScreenUtils.getRealWidth();
            } else {
                width2 = ScreenUtils.dpToPixelsRounded(375.0f);
            }
        }
        ViewGroup.MarginLayoutParams topParams = (ConstraintLayout.LayoutParams) this.holder.topView.getLayoutParams();
        // Fresh full-width params are built when the view has none, and the height is then written
        // in either case.
        if (topParams == null) {
            topParams = new ConstraintLayout.LayoutParams(-1, (width2 * 19) / 25);
        }
        topParams.height = (width2 * 19) / 25;
        this.holder.topView.setLayoutParams(topParams);

        ViewGroup.MarginLayoutParams bottomParams = (ConstraintLayout.LayoutParams) this.holder.bottomView.getLayoutParams();
        if (bottomParams == null) {
            bottomParams = new ConstraintLayout.LayoutParams(-1, (width2 * 18) / 125);
        }
        bottomParams.height = (width2 * 18) / 125;
        this.holder.bottomView.setLayoutParams(bottomParams);
    }
}
