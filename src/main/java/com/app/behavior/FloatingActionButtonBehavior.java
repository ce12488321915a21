package com.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import app.fab.FabVisibilityListener;

// Slides the view it is attached to out below the screen while the content scrolls down and back
// while it scrolls up; FabVisibilityListener keeps isAnimating for the running slide.
public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior<View> {
    public boolean isAnimating;

    public FloatingActionButtonBehavior() {
    }

    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild,
                                       View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        if (isAnimating || dy == 0) {
            return;
        }
        float hidden = child.getHeight();
        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            hidden += ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin;
        }
        float to = dy > 0 ? hidden : 0f;
        if (child.getTranslationY() != to) {
            ViewCompat.animate(child).translationY(to).setDuration(200)
                    .setListener(new FabVisibilityListener(this)).start();
        }
    }
}
