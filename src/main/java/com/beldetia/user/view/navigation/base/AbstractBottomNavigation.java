/*
 * Base layout for a bottom navigation bar. It stores the creating context and a single click
 * listener, and answers the NavigationHost calls with empty defaults. Only setThemeStyle is left
 * for subclasses to implement, so a subclass overrides just the behaviours it needs.
 */
package com.beldetia.user.view.navigation.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import navigation.BottomNavigationListener;
import navigation.NavigationHost;

public abstract class AbstractBottomNavigation extends ConstraintLayout implements NavigationHost {

    public Context context;

    /**
     * Only one listener is kept; each call to setOnNavigationClickListener replaces the previous
     * one, and null clears it.
     */
    public BottomNavigationListener navigationListener;

    public AbstractBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setOnNavigationClickListener(BottomNavigationListener listener) {
        this.navigationListener = listener;
    }

    @Override
    public void showNavigation() {

    }

    @Override
    public void resetNavigation() {

    }

    @Override
    public void setTabIndicator(boolean selected, int index) {

    }

    @Override
    public void scrollToTab(int position, int offset, boolean smooth) {

    }

    @Override
    public abstract void setThemeStyle(boolean nightMode);

}
