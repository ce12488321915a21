/*
 * Builds a bottom navigation bar of four image tabs plus a live entry shown either as a skinned
 * image or as a HeartSpinnerView, with a text badge for a message count. setContext must run
 * first: it inflates the layout, binds every view field and registers this object as their click
 * listener, and the other methods dereference those fields without checks. onClick maps a view id
 * to a stats event, then drives MainActivity through the navigation listener to switch tabs,
 * refresh state and restyle the bar and status bar. Tab indices are 1 home, 2 me, 3 follow and 4
 * message across getTabView, selectTab and setTabIndicator.
 */
package app.livehome;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core3.AppManager;
import app.home2.HomeTabFragment;
import app.home.tab.TabLookup;
import app.skin.SelectableImageLoader;
import app.main.MainActivity;
import mainnav.MainNavigationListener;
import navigation.NavigationHost;
import navigation.NavigationListener;
import app.support2.Preferences;
import app.dialog17.PromptDialog;
import app.router.PageRouter;
import app.session.UserManager;
import ui.skin.widgets.SkinImageView;
import ui.statusbar.StatusBarHelper;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.view.navigation.base.AbstractBottomNavigation;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.util.DeviceChecks;
import app.util.StatsReporter;

public class LiveBottomNavigation extends AbstractBottomNavigation implements View.OnClickListener {

    public SkinImageView tabHome;
    public SkinImageView tabMe;
    public View meBadgeView;
    public SkinImageView tabFollow;
    public SkinImageView tabMessage;
    public TextView badgeText;
    public SkinImageView tabLive;
    public HeartSpinnerView liveSpinner;
    public View navBackground;
    public View hintView;

    public LiveBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNavigation() {
        // Only clears and hides the badge; badgeText is null when the inflated layout has no view
        // with that id.
        if (badgeText != null) {
            badgeText.setVisibility(View.INVISIBLE);
            badgeText.setText("");
        }
    }

    @Override
    public void hideNavigation() {
        // Sets the plain drawables on all five tabs; it differs from clearSelection and
        // setThemeStyle(true) only in the background drawable.
        tabHome.applyImageResource(R.drawable.eet, R.drawable.eet);
        tabFollow.applyImageResource(R.drawable.eeq, R.drawable.eeq);
        tabMessage.applyImageResource(R.drawable.eeu, R.drawable.eeu);
        tabMe.applyImageResource(R.drawable.eev, R.drawable.eev);
        tabLive.applyImageResource(R.drawable.ees, R.drawable.ees);
        navBackground.setBackgroundResource(R.drawable.dax);
    }

    @Override
    public void resetNavigation() {
    }

    @Override
    public void refreshTabs() {
        // Setting autoStart first makes later attach or visibility changes restart the spinner;
        // the direct call, 10 ticks per second and 7000 ms per turn, returns early if the spinner
        // is detached or not visible.
        liveSpinner.autoStart = true;
        liveSpinner.startRotation(10, 7000);
    }

    @Override
    public void setTabIndicator(boolean show, int tabIndex) {
        // Only index 2, the me tab in getTabView, has an indicator; INVISIBLE keeps the badge's
        // layout space.
        if (tabIndex == 2) {
            if (meBadgeView != null) {
                meBadgeView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageSelected() {
        // Clearing autoStart also prevents restarts from later attach or setVisibility calls, not
        // just the current rotation.
        liveSpinner.autoStart = false;
        liveSpinner.stopRotation();
    }

    @Override
    public void clearSelection() {
        tabHome.applyImageResource(R.drawable.eet, R.drawable.eet);
        tabFollow.applyImageResource(R.drawable.eeq, R.drawable.eeq);
        tabMessage.applyImageResource(R.drawable.eeu, R.drawable.eeu);
        tabMe.applyImageResource(R.drawable.eev, R.drawable.eev);
        tabLive.applyImageResource(R.drawable.ees, R.drawable.ees);
        navBackground.setBackgroundResource(R.drawable.daw);
    }

    @Override
    public View getTabView(int ix) {
        // The live tab and spinner have no index here; any other value returns null.
        if (ix == 1) {
            return tabHome;
        }
        if (ix == 4) {
            return tabMessage;
        }
        if (ix == 3) {
            return tabFollow;
        }
        if (ix == 2) {
            return tabMe;
        }
        return null;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.apz, this);
        this.tabHome = (SkinImageView) this.findViewById(R.id.div);
        this.tabFollow = (SkinImageView) this.findViewById(R.id.diz);
        this.tabMessage = (SkinImageView) this.findViewById(R.id.djb);
        this.tabMe = (SkinImageView) this.findViewById(R.id.glr);
        this.badgeText = (TextView) this.findViewById(R.id.diu);
        this.meBadgeView = this.findViewById(R.id.grw);
        this.tabLive = (SkinImageView) this.findViewById(R.id.lqu);
        this.liveSpinner = (HeartSpinnerView) this.findViewById(R.id.kf);
        this.navBackground = this.findViewById(R.id.lzz);
        this.hintView = this.findViewById(R.id.asw);
        this.tabHome.setOnClickListener(this);
        this.tabFollow.setOnClickListener(this);
        this.tabMessage.setOnClickListener(this);
        this.tabMe.setOnClickListener(this);
        this.tabLive.setOnClickListener(this);
        this.liveSpinner.setOnClickListener(this);
        // Selected and unselected images are registered per tab here; the live tab gets its
        // resource only in setThemeStyle(false).
        this.tabHome.applyResource(true, R.drawable.ic_new_home_select_1555924441, true);
        this.tabHome.applyResource(false, R.drawable.ic_new_home_normal_1555923777, false);
        this.tabFollow.applyResource(true, R.drawable.lm_skin_home_bottom_follow_select, false);
        this.tabFollow.applyResource(false, R.drawable.lm_skin_home_bottom_follow_normal, true);
        this.tabMessage.applyResource(true, R.drawable.ic_new_msg_select_1555933798, false);
        this.tabMessage.applyResource(false, R.drawable.ic_new_msg_normal_1555933783, true);
        this.tabMe.applyResource(true, R.drawable.ic_new_me_select_1555933769, false);
        this.tabMe.applyResource(false, R.drawable.ic_new_me_normal_1555933722, true);
        // Both counts are read for the current user's token and passed to scrollToTab only to fill
        // the badge.
        int messageCount = Preferences.get(AppManager.application).getMessageCount(UserManager.instance.getToken());
        int orderCount = Preferences.get(AppManager.application).getOrderCount(UserManager.instance.getToken());
        this.scrollToTab(messageCount, orderCount, true);
        SelectableImageLoader skinImage = this.tabLive.image;
        // A missing skin loader counts as not loaded; when the skinned live image has loaded, or
        // the device check asks for it, the spinner leaves the layout, and GONE also stops its
        // rotation through HeartSpinnerView.setVisibility.
        boolean loaded = skinImage != null ? skinImage.loaded : false;
        if (loaded || DeviceChecks.shouldHideLiveSpinner()) {
            this.liveSpinner.setVisibility(View.GONE);
            this.tabLive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.div) {
            // Each branch reports its event code before checking the listener, so the event is
            // counted even with no listener; the cast throws ClassCastException if the listener is
            // not a MainNavigationListener.
            StatsReporter.report(111, "");
            NavigationListener listener = this.navigationListener;
            if (listener != null) {
                MainNavigationListener mainListener = (MainNavigationListener) listener;
                NavigationHost navigation = mainListener.activity.bottomNavigation;
                // The double-tap path runs only when the home tab is already selected and a home
                // fragment exists; otherwise the tap shows the home tab, keeping its current tab
                // type or DEFAULT when there is no fragment.
                if (navigation != null && navigation.getTabView(1).isSelected() && mainListener.activity.homeFragment != null) {
                    long now = System.currentTimeMillis();
                    MainActivity activity = mainListener.activity;
                    // a second tap on the selected home tab within 400 ms counts as a double tap
                    if (now - activity.lastHomeClickTime < 400L) {
                        HomeTabFragment homeFragment = activity.homeFragment;
                        int current = homeFragment.currentIndex;
                        // The bounds check skips a currentIndex of -1 or past the list end, and a
                        // child that is not a HomeTabBaseFragment is ignored.
                        if (current >= 0 && current < homeFragment.fragments.size()) {
                            Fragment fragment = homeFragment.fragments.get(homeFragment.currentIndex);
                            if (fragment instanceof HomeTabBaseFragment) {
                                ((HomeTabBaseFragment) fragment).onDoubleTap(true);
                            }
                        }
                    }
                    // Stored after every tap, double or not, so each gap is measured from the
                    // previous tap: taps at 1000, 1300 and 1600 ms all count after the first.
                    mainListener.activity.lastHomeClickTime = System.currentTimeMillis();
                } else {
                    mainListener.activity.lastHomeClickTime = System.currentTimeMillis();
                    MainActivity activity = mainListener.activity;
                    HomeTabFragment homeFragment = activity.homeFragment;
                    activity.showHomeTab(homeFragment == null ? TabLookup.TabType.TAB_2 : homeFragment.getCurrentTabType());
                    // The home fragment is read again from the activity after showHomeTab rather
                    // than reusing the earlier local, then told it is shown.
                    HomeTabFragment shownHome = mainListener.activity.homeFragment;
                    if (shownHome != null) {
                        shownHome.reportLabelVisible();
                    }
                }
                mainListener.activity.refreshState();
                // The prompt appears only for a logged-in user whose token has no stored shown
                // flag; this check runs on every home tap, double taps included.
                if (UserManager.instance.isLoggedIn()
                        && !Preferences.get(mainListener.activity).isPromptShown(UserManager.instance.getToken())) {
                    PromptDialog.show(mainListener.activity);
                }
                MainActivity activity = mainListener.activity;
                // darkStyle and customStyle are checked independently; with both set, the black
                // status bar is set first and then replaced by the customStyle colour.
                if (activity.darkStyle) {
                    NavigationHost nav = activity.bottomNavigation;
                    if (nav != null) {
                        nav.clearSelection();
                        StatusBarHelper.setStatusBarColor(mainListener.activity, Color.BLACK);
                    }
                }
                MainActivity styledActivity = mainListener.activity;
                if (styledActivity.customStyle) {
                    NavigationHost nav = styledActivity.bottomNavigation;
                    if (nav != null) {
                        nav.hideNavigation();
                        MainActivity target = mainListener.activity;
                        // The colour text is rebuilt at runtime by XOR-ing each data byte with the
                        // key byte at the same position modulo the key length, then read as UTF-8;
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // parse.
                        byte[] data = {-60, 38, -33, 38, -41, 37, -46, 82, -46};
                        byte[] key = {-25, 23};
                        int di = 0;
                        for (int i = 0, last = data.length; i < last; i++) {
                            if (di >= key.length) {
                                di = 0;
                            }
                            data[i] ^= key[di];
                            di = di + 1;
                        }
                        StatusBarHelper.setStatusBarColor(target, Color.parseColor(new String(data, StandardCharsets.UTF_8)));
                    }
                } else {
                    // Without customStyle the skinned resources are restored through
                    // setThemeStyle(false).
                    NavigationHost nav = styledActivity.bottomNavigation;
                    if (nav != null) {
                        nav.setThemeStyle(false);
                    }
                }
            }
        } else if (id == R.id.glr) {
            StatsReporter.report(115, "");
            NavigationListener listener = this.navigationListener;
            if (listener != null) {
                MainNavigationListener mainListener = (MainNavigationListener) listener;
                MainActivity activity = mainListener.activity;
                // meTabClickCount grows by one per me-tab click that reaches a listener.
                activity.meTabClickCount++;
                activity.showMeTab(0);
                mainListener.activity.refreshState();
                NavigationHost nav = mainListener.activity.bottomNavigation;
                if (nav != null) {
                    nav.setThemeStyle(false);
                }
            }
        } else if (id == R.id.diz) {
            // Follow and message taps share the home path's tail, refreshState then
            // setThemeStyle(false), without the double-tap, prompt or style handling.
            StatsReporter.report(112, "");
            NavigationListener listener = this.navigationListener;
            if (listener != null) {
                MainNavigationListener mainListener = (MainNavigationListener) listener;
                mainListener.activity.showFollowTab();
                mainListener.activity.refreshState();
                NavigationHost nav = mainListener.activity.bottomNavigation;
                if (nav != null) {
                    nav.setThemeStyle(false);
                }
            }
        } else if (id == R.id.djb) {
            StatsReporter.report(114, "");
            NavigationListener listener = this.navigationListener;
            if (listener != null) {
                MainNavigationListener mainListener = (MainNavigationListener) listener;
                MainActivity activity = mainListener.activity;
                String tag = MainActivity.TAG;
                activity.showMessageTab(1);
                mainListener.activity.refreshState();
                NavigationHost nav = mainListener.activity.bottomNavigation;
                if (nav != null) {
                    nav.setThemeStyle(false);
                }
            }
        } else if (id == R.id.lqu || id == R.id.kf) {
            StatsReporter.report(113, "");
            NavigationListener listener = this.navigationListener;
            if (listener != null) {
                MainNavigationListener mainListener = (MainNavigationListener) listener;
                // A logged-in user is sent through PageRouter to a route rebuilt by the same XOR
                // scheme; anyone else goes to MainActivity.openLiveEntry.
                if (UserManager.instance.isLoggedIn()) {
                    MainActivity activity = mainListener.activity;
                    byte[] data = {-92, -117};
                    byte[] key = {-107, -72};
                    int di = 0;
                    for (int i = 0, last = data.length; i < last; i++) {
                        if (di >= key.length) {
                            di = 0;
                        }
                        data[i] ^= key[di];
                        di = di + 1;
                    }
                    PageRouter.open(activity, new String(data, StandardCharsets.UTF_8));
                } else {
                    MainActivity.openLiveEntry(mainListener.activity);
                }
            }
        }
        // Runs for every click, including ids matched by no branch and clicks with no listener
        // set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setThemeStyle(boolean hideSkin) {
        // true sets the plain drawables and the same background as clearSelection, then returns;
        // false restores the skinned selected and unselected images, the live tab resource and a
        // third background.
        if (hideSkin) {
            this.tabHome.applyImageResource(R.drawable.eet, R.drawable.eet);
            this.tabFollow.applyImageResource(R.drawable.eeq, R.drawable.eeq);
            this.tabMessage.applyImageResource(R.drawable.eeu, R.drawable.eeu);
            this.tabMe.applyImageResource(R.drawable.eev, R.drawable.eev);
            this.tabLive.applyImageResource(R.drawable.ees, R.drawable.ees);
            this.navBackground.setBackgroundResource(R.drawable.daw);
            return;
        }
        this.tabHome.applyResource(true, R.drawable.ic_new_home_select_1555924441, true);
        this.tabHome.applyResource(false, R.drawable.ic_new_home_normal_1555923777, false);
        this.tabFollow.applyResource(true, R.drawable.lm_skin_home_bottom_follow_select, false);
        this.tabFollow.applyResource(false, R.drawable.lm_skin_home_bottom_follow_normal, true);
        this.tabMessage.applyResource(true, R.drawable.ic_new_msg_select_1555933798, false);
        this.tabMessage.applyResource(false, R.drawable.ic_new_msg_normal_1555933783, true);
        this.tabMe.applyResource(true, R.drawable.ic_new_me_select_1555933769, false);
        this.tabMe.applyResource(false, R.drawable.ic_new_me_normal_1555933722, true);
        this.tabLive.applyResource(false, R.drawable.icon_home_live_1556183531, true);
        this.navBackground.setBackgroundResource(R.drawable.dav);
    }

    @Override
    public void selectTab(int ix) {
        // Exactly one of the four tabs becomes selected; other values leave selection as it was,
        // and the live tab's selected state is never touched.
        if (ix == 1) {
            this.tabHome.setSelected(true);
            this.tabMe.setSelected(false);
            this.tabMessage.setSelected(false);
            this.tabFollow.setSelected(false);
        } else if (ix == 4) {
            this.tabMessage.setSelected(true);
            this.tabFollow.setSelected(false);
            this.tabMe.setSelected(false);
            this.tabHome.setSelected(false);
        } else if (ix == 3) {
            this.tabFollow.setSelected(true);
            this.tabMessage.setSelected(false);
            this.tabMe.setSelected(false);
            this.tabHome.setSelected(false);
        } else if (ix == 2) {
            this.tabMe.setSelected(true);
            this.tabHome.setSelected(false);
            this.tabMessage.setSelected(false);
            this.tabFollow.setSelected(false);
        }
    }

    @Override
    public void scrollToTab(int messageCount, int orderCount, boolean unused) {
        if (this.badgeText != null) {
            // Counts from 1 to 999 show the number itself; above 999 a fixed label rebuilt by the
            // same XOR scheme is shown.
            if (messageCount > 0 && messageCount <= 99) {
                this.badgeText.setText(String.valueOf(messageCount));
            } else if (messageCount > 99 && messageCount <= 999) {
                this.badgeText.setText(String.valueOf(messageCount));
            } else if (messageCount > 999) {
                byte[] data = {69, 77, 69, 95};
                byte[] key = {124, 116};
                int di = 0;
                for (int i = 0, last = data.length; i < last; i++) {
                    if (di >= key.length) {
                        di = 0;
                    }
                    data[i] ^= key[di];
                    di = di + 1;
                }
                this.badgeText.setText(new String(data, StandardCharsets.UTF_8));
            } else if (orderCount > 0) {
                this.badgeText.setText("");
            }
            // Zero or negative values for both counts hide the badge; the third argument is never
            // read.
            if (messageCount > 0 || orderCount > 0) {
                this.badgeText.setVisibility(View.VISIBLE);
            } else {
                this.badgeText.setVisibility(View.INVISIBLE);
            }
        }
    }
}
