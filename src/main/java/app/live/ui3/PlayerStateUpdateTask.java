/*
 * Runnable that moves the main activity's navigation to a tab, given a position, an extra value
 * and a flag, and saves that choice. The home fragment's pager tab bar is scrolled only when pager
 * navigation is in use. When flag is false, position and extra are written to preferences under
 * KEY_TAB_POSITION and KEY_TAB_EXTRA through helper calls that take the current token.
 */
package app.live.ui3;

import com.beldetia.live.utils.CommonsSDK;

import androidx.media3.common.f0_2;
import app.core3.AppManager;
import app.home2.HomeTabFragment;
import app.main.MainActivity;
import app.session.UserManager;
import app.support2.Preferences;
import navigation.NavigationHost;
import navigation.NavigationPagerHost;

public class PlayerStateUpdateTask implements Runnable {
    public final MainActivity owner;
    public final int position;
    public final int extra;
    public final boolean flag;
    
    public PlayerStateUpdateTask(MainActivity owner, int position, int extra, boolean flag) {
        this.owner = owner;
        this.position = position;
        this.extra = extra;
        this.flag = flag;
    }
    
    @Override
    public void run() {
        if (CommonsSDK.useHomePagerNavigation()) {
            HomeTabFragment homeFragment = owner.homeFragment;
            if (homeFragment != null) {
                NavigationPagerHost pagerNav = homeFragment.tabBar;
                if (pagerNav != null) {
                    pagerNav.scrollPagerToTab(position, extra, flag);
                }
            }
        }
        // Unlike the pager bar, the bottom bar does not depend on useHomePagerNavigation, so both
        // bars can scroll in one run.
        NavigationHost bottomHost = owner.bottomBar;
        if (bottomHost != null) {
            bottomHost.scrollToTab(position, extra, flag);
        }
        
        if (!flag) {
            Preferences prefs = Preferences.getInstance(AppManager.getAppContext());
            String token = UserManager.instance.getToken();
            prefs.putInt(f0_2.i(prefs, token).append(Preferences.KEY_TAB_POSITION).toString(), position);
            Preferences prefs1 = Preferences.getInstance(AppManager.getAppContext());
            String token1 = UserManager.instance.getToken();
            f0_2.w(f0_2.i(prefs1, token1), Preferences.KEY_TAB_EXTRA, prefs1, extra);
        }
    }
}
