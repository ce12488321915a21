/*
 * Switches the detail screen header between two looks as the app bar moves: at offset zero (fully
 * expanded) the title is hidden, the header is transparent and one close icon is shown; once the
 * offset reaches the full scroll range (fully collapsed) the title shows on white with the other
 * icon.
 */
package app.dynamic.ui;

import android.graphics.Color;
import android.view.View;

import app.dynamic.DynamicDetailActivity2;

import com.google.android.material.appbar.AppBarLayout;
import com.plusme.live.R;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final DynamicDetailActivity2 owner;

    public AppBarOffsetListener(DynamicDetailActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            this.owner.titleView.setVisibility(View.GONE);
            this.owner.headerContainer.setBackgroundColor(Color.TRANSPARENT);
            this.owner.closeButton.setImageResource(R.drawable.fps);
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            this.owner.titleView.setVisibility(View.VISIBLE);
            this.owner.headerContainer.setBackgroundColor(Color.WHITE);
            this.owner.closeButton.setImageResource(R.drawable.tl);
        }
    }
}
