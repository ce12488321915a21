/*
 * Concrete base layout for a top, pager-style navigation bar. It keeps the creating context and
 * one click listener, and gives every NavigationPagerHost method an empty default, so subclasses
 * override only what they use.
 */
package com.beldetia.user.view.navigation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import navigation.NavigationPagerHost;
import navigation.OnTopNavigationClickListener;

public class AbstractTopNavigation extends ConstraintLayout implements NavigationPagerHost {

    public Context context;

    public OnTopNavigationClickListener navigationListener;

    public AbstractTopNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setOnNavigationClickListener(OnTopNavigationClickListener listener) {
        // Replaces any earlier listener; passing null leaves no listener set.
        this.navigationListener = listener;
    }

    @Override
    public void showPagerNavigation() {

    }

    @Override
    public void hidePagerNavigation() {

    }

    @Override
    public void refreshPagerTabs() {

    }

    @Override
    public void resetPagerNavigation() {

    }

    @Override
    public View getPagerTabView(int index) {
        // The default returns null for every index, so callers must handle a missing tab view
        // unless a subclass overrides this.
        return null;
    }

    @Override
    public void setCurrentIndicatorTab(int position) {

    }

    @Override
    public void setViewPager(ViewPager viewPager) {

    }

    @Override
    public void scrollPagerToTab(int position, int offset, boolean smooth) {

    }
}
