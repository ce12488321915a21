/*
 * Reacts to app bar scrolling on the discover screen by switching the toolbar background and
 * status bar colour between an expanded look and a collapsed look. The offset last handled is
 * stored in the activity's page field, so a repeated offset does nothing. The collapsing toolbar
 * height is kept in a shared one-element array.
 */
package discover.ui;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.plusme.live.R;

import app.discover.DiscoverActivity;
import ui.statusbar.StatusBarHelper;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final DiscoverActivity activity;
    public final int[] itemHeights;

    public AppBarOffsetListener(DiscoverActivity activity, int[] itemHeights) {
        this.activity = activity;
        this.itemHeights = itemHeights;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        DiscoverActivity activity = this.activity;
        int[] itemHeights = this.itemHeights;
        if (activity.page != verticalOffset) {
            activity.page = verticalOffset;
            // The height is measured on first use and cached in the array for all later offsets.
            if (itemHeights[0] == 0) {
                itemHeights[0] = activity.collapsingToolbar.getHeight();
            }
            // Gives the visible fraction. With height 200 and offset -50, 1 - 50/200 = 0.75, which
            // is below 0.8, so the collapsed colours apply.
            float percent = 1.0f - (Math.abs(verticalOffset) / (float) itemHeights[0]);
            if (verticalOffset == 0) {
                activity.toolbar.setBackgroundResource(R.color.aby);
                StatusBarHelper.setStatusBarColor(activity, Color.TRANSPARENT);
            } else if (percent < 0.8f) {
                activity.toolbar.setBackgroundResource(R.color.adl);
                StatusBarHelper.setStatusBarColor(activity, Color.WHITE);
            }
        }
    }
}
