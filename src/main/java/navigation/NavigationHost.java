/*
 * Contract for a navigation bar that a screen can show, hide, restyle and drive, covering tab
 * selection, scrolling and indicators, with clicks reported to a BottomNavigationListener.
 */
package navigation;

import android.view.View;

public interface NavigationHost {

    void hideNavigation();

    void showNavigation();

    void setOnNavigationClickListener(BottomNavigationListener listener);

    void scrollToTab(int count, int i, boolean smooth);

    View getTabView(int index);

    void setThemeStyle(boolean segment);

    void clearSelection();

    void onPageSelected();

    void refreshTabs();

    void setTabIndicator(boolean boo , int index);

    void resetNavigation();

    void selectTab(int position);
}
