/*
 * Runnable that restores the main activity's navigation and resets the saved tab state. It shows
 * the pager navigation when pager navigation is on and the home fragment exists, and the bottom
 * bar otherwise. It clears the app badge unless the come-out guide flag is set, and it writes 0
 * for both the saved tab position and the saved extra.
 */
package app.live.ui3;

import com.beldetia.live.utils.CommonsSDK;

import androidx.media3.common.f0_2;
import app.ads.query.BadgeUtil;
import app.core.MainApplication;
import app.home2.HomeTabFragment;
import app.main.MainActivity;
import app.session.UserManager;
import app.support2.Preferences;
import navigation.NavigationHost;
import navigation.NavigationPagerHost;

public class PlayerStopTask implements Runnable {
    public final MainActivity owner;
    
    public PlayerStopTask(MainActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        HomeTabFragment homeFragment;
        // Example: with pager navigation on and a null homeFragment, control falls to the else
        // branch and shows the bottom bar instead.
        if (CommonsSDK.useHomePagerNavigation() && (homeFragment = owner.homeFragment) != null) {
            NavigationPagerHost pagerNav = homeFragment.tabBar;
            if (pagerNav != null) {
                pagerNav.showPagerNavigation();
            }
        } else {
            NavigationHost navHost = owner.bottomBar;
            if (navHost != null) {
                navHost.showNavigation();
            }
        }
        
        // Reset the badge count unless the guide flag is set
        boolean _hasComeOutGuide = Preferences.getInstance(owner).getBoolean(
                Preferences.KEY_COME_OUT_GUIDE, false);
        if (!_hasComeOutGuide) {
            BadgeUtil.updateBadgeCount(owner, 0);
        }
        
        // Zeroing both keys resets the same two values that PlayerStateUpdateTask stores.
        Preferences prefs = Preferences.getInstance(MainApplication.appContext);
        f0_2.w(f0_2.i(prefs, UserManager.instance.getToken()), Preferences.KEY_TAB_POSITION, prefs, 0);
        Preferences prefs1 = Preferences.getInstance(MainApplication.appContext);
        f0_2.w(f0_2.i(prefs1, UserManager.instance.getToken()), Preferences.KEY_TAB_EXTRA, prefs1, 0);
    }
}
