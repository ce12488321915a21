package mainnav;

import app.main.MainActivity;
import navigation.BottomNavigationListener;

/**
 * The main page's listener of its bottom navigation bar: the bar reaches the main activity
 * through it to switch tabs.
 */
public class MainNavigationListener implements BottomNavigationListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
