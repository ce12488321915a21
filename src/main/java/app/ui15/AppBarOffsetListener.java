/*
 * Reacts to app bar scrolling in one of two ways chosen at construction: mode 0 cross-fades two
 * views of a BadgeWallActivity, and any other mode recolors a Toolbar's background. The target is
 * cast on every callback, so its type must match the mode.
 */
package app.ui15;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.badge2.BadgeWallActivity;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout监听器外联类，用于处理AppBarLayout滚动偏移事件
 */
public final class AppBarOffsetListener implements AppBarLayout.BaseOnOffsetChangedListener {
    /**
     * Selects the branch in onOffsetChanged: 0 expects a BadgeWallActivity target, any other value
     * a Toolbar.
     */
    public final int mode;
    public final Object target;

    public AppBarOffsetListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        switch (mode) {
            case 0:
                BadgeWallActivity activity = (BadgeWallActivity) target;
                int total = appBarLayout.getMeasuredHeight();
                // The offset is zero or negative while collapsing, so adding the measured height
                // gives the visible height, which is then clamped to 0..total. Example: total 400
                // and offset -100 give 300, so alpha is 0.75.
                int height = offset + total;
                int max = Math.max(0, height);
                int current = Math.min(total, max);
                float alpha = current / (float) total;
                activity.headerView.setAlpha(alpha);
                // The title fades in exactly as the empty view fades out, so the two alphas always
                // sum to 1.
                activity.titleNameText.setAlpha(1 - alpha);
                break;
            default:
                ViewGroup toolbar = (Toolbar) target;
                // Fully expanded and fully collapsed get fixed colors. Only the range between them
                // is interpolated.
                if (offset == 0) {
                    toolbar.setBackgroundColor(1510692);
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    toolbar.setBackgroundColor(-15266524);
                } else {
                    int toolbarHeight = toolbar.getHeight();
                    // This is the scroll distance left before the final toolbar height is reached.
                    // Until it is passed, the expanded color is kept.
                    int waitScrollRange = appBarLayout.getTotalScrollRange() - toolbarHeight;
                    if (waitScrollRange > 0 && toolbarHeight > 0) {
                        int overScroll = Math.abs(offset) - waitScrollRange;
                        if (overScroll > 0) {
                            // Alpha grows across one toolbar height past that point. Example:
                            // range 500, toolbar 100 and offset -450 give waitScrollRange 400,
                            // overScroll 50 and alpha 127.
                            float alphaF = (float) overScroll / toolbarHeight * 255.0F;
                            int alpha2 = (int) alphaF;
                            toolbar.setBackgroundColor(Color.argb(alpha2, 0x0d, 0x17, 0x24));
                        } else {
                            toolbar.setBackgroundColor(1510692);
                        }
                    } else {
                        // This fallback runs when there is no overlap window or the toolbar has no
                        // height yet, and alpha scales linearly over the whole scroll range.
                        float alphaF = (float) Math.abs(offset) / appBarLayout.getTotalScrollRange() * 255.0F;
                        toolbar.setBackgroundColor(Color.argb((int) alphaF, 0x0d, 0x17, 0x24));
                    }
                }
                break;
        }
    }
}
