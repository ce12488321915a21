/*
 * Hosts the nearby section of the home screen: a pager with a tab strip, an app bar, a header that
 * opens a gender dialog, a pull-to-refresh layout and a location permission prompt. MyPagerAdapter
 * creates child fragments lazily and caches them in the fragments SparseArray.
 * refreshChildFragments walks that cache to reload the visible child and routes its loading state
 * to the swipe indicator. showEmpty shows the prompt and requests permissions for provider service
 * names 2 or 3, then refreshes the children, and a fully granted result runs showEmpty again.
 * syncGenderFilter writes the shared GenderState gender that NearbyUsersFragment reads when
 * building its request.
 */
package app.home2;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.callback5.BooleanCallback;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.dialog6.PermissionHelper;
import app.location.LocationService;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.session.UserProfile;
import app.support2.Preferences;
import app.ui.listeners2.AppBarOffsetListener;
import app.ui.listeners2.CacheFlushTask;
import app.ui.listeners2.ChannelRefreshListener;
import app.ui.listeners2.DownloadCallback;
import app.ui.listeners2.SettingsClickListener;
import app.util.StatsReporter;
import app.util3.HandlerThreads;
import app.widget.PagerView;
import app.widget.ShapeImageView;

import app.countdown.TabStripView;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.plusme.live.R;

import gender.GenderState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeTabsFragment extends HomeTabBaseFragment {
    /**
     * The class name, used as the tag for every FileLogger entry written here.
     */
    public static final String logTag9 = HomeTabsFragment.class.getName();
    public MyPagerAdapter pagerAdapter;
    public PagerView viewPager;
    public TabStripView tabStrip;
    public AppBarLayout appBar;
    public ShapeImageView headerView;
    public SwipeRefreshLayout swipeRefresh;
    public View permissionPrompt;

    public List<String> tabTitles;
    /**
     * Position-indexed cache filled by both getItem and instantiateItem, so it also holds
     * fragments that the fragment manager restored.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Holds the provider service name last read by showEmpty; the values 2 and 3 bring up the
     * permission prompt.
     */
    public int tabMode;
    public GenderConfig genderFilter;


    @Override
    public void showEmpty() {
        byte[] data = {-64, -3, -61, -19, -41, -21, -58, -36, -45, -20, -45, -39, -44, -20, -41, -22, -32, -3, -63, -20, -35, -22, -41};
        byte[] key = {-78, -104};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // Logs the string built by the XOR loop above followed by buildThreadTag().
        FileLogger.logEvent(logTag9, new String(data, StandardCharsets.UTF_8) + buildThreadTag());
        tabMode = LocationService.instance.provider.getStatus();
        // For service names 2 and 3 the prompt is shown on every call. The system request is made
        // only while Preferences reports permissionKey as needed, and the flag is then set to
        // false, so later calls skip the request.
        if (tabMode == 2 || tabMode == 3) {
            HandlerThreads.postSecondary(new CacheFlushTask(this));
            permissionPrompt.setVisibility(View.VISIBLE);
            if (Preferences.forContext(AppManager.application).needsPermission(Preferences.permissionKey, true)) {
                // Request code 10 is the one onRequestPermissionsResult acts on.
                requestPermissions(PermissionHelper.permissionsAll, 10);
                Preferences.forContext(AppManager.application).putFlag(Preferences.permissionKey, false);
            }
        } else {
            permissionPrompt.setVisibility(View.GONE);
        }

        refreshChildFragments();
    }

    /**
     * Sets the shared GenderState gender from the current user's safeName. One specific value
     * gives ALL, another gives FEMALE, and anything else, including a null safeName, gives MALE.
     * Each comparison string is built by the same XOR loop just before it is compared.
     */
    public final void syncGenderFilter() {

        UserProfile profile = UserManager.instance.getCurrentUser();
        if (profile.gender != null) {
            byte[] data = {-45, 19};
            byte[] key = {-2, 34};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            if (profile.gender.equals(new String(data, StandardCharsets.UTF_8))) {
                GenderState.gender = GenderConfig.GENDER.ALL;
                return;
            }
        }
        if (profile.gender != null) {
            byte[] data = {22};
            byte[] key = {39, -26};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            if (profile.gender.equals(new String(data, StandardCharsets.UTF_8))) {
                GenderState.gender = GenderConfig.GENDER.FEMALE;
                return;
            }
        }
        GenderState.gender = GenderConfig.GENDER.MALE;
    }


    /**
     * Walks positions in order and stops at the first one with no cached fragment, so later
     * positions are not visited. Only a child whose user-visible hint is set is reloaded.
     */
    public final void refreshChildFragments() {
        if (fragments == null) {
            return;
        }

        // getCount is tabTitles.size(); with the single title added in onCreateView, only position
        // 0 is visited.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment == null) {
                break;
            }

            if (fragment instanceof NearbyVideoFragment && fragment.getUserVisibleHint()) {
                NearbyVideoFragment videoFragment = (NearbyVideoFragment) fragment;
                videoFragment.refreshList();
                videoFragment.loadingListener = new BooleanCallback() {
                    @Override
                    public void onResult(boolean o) {
                        // Reads swipeRefresh when the callback fires, so a missing layout is
                        // skipped rather than dereferenced.
                        SwipeRefreshLayout srl = swipeRefresh;
                        if (srl != null) {
                            srl.setRefreshing(o);
                        }
                    }
                };
            } else if (fragment instanceof NearbyUsersFragment && fragment.getUserVisibleHint()) {
                NearbyUsersFragment usersFragment = (NearbyUsersFragment) fragment;
                usersFragment.loadFirstPage();
                // The listener is assigned after loadFirstPage returns, so the setRefreshing2
                // calls made inside that call reach the previous listener, while the posted
                // callbacks reach this one.
                usersFragment.loadingListener = new BooleanCallback() {
                    @Override
                    public void onResult(boolean o) {
                        SwipeRefreshLayout srl = swipeRefresh;
                        if (srl != null) {
                            srl.setRefreshing(o);
                        }
                    }
                };

            }
        }
    }


    /**
     * Rebuilds the name on every call with the same XOR loop.
     */
    @Override
    public String getPageName() {
        byte[] data = {45, 84, 59};
        byte[] key = {111, 30};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {

        // Inflates and wires the view only once; later calls return the kept contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.amp, container, false);


            headerView = (ShapeImageView) contentView.findViewById(R.id.gun);

            viewPager = (PagerView) contentView.findViewById(R.id.cqu);

            appBar = (AppBarLayout) contentView.findViewById(R.id.kt);

            tabStrip = (TabStripView) contentView.findViewById(R.id.cqp);

            swipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.ign);

            permissionPrompt = contentView.findViewById(R.id.fek);

            viewPager.setCanScrollHorizontally(false);

            // Only one title is added, so the adapter reports one page and builds only the
            // position-0 NearbyVideoFragment. The NearbyUsersFragment at position 1 is reached
            // only if a second title exists.
            tabTitles = new ArrayList<>();

            tabTitles.add(ResourceProvider.getInstance().getString(R.string.dqg));

            // Uses the child fragment manager, so the pages belong to this fragment's lifecycle.
            pagerAdapter = new MyPagerAdapter(getChildFragmentManager());

            viewPager.setAdapter(pagerAdapter);
            // The pager gets its adapter before the tab strip is attached to it and before the
            // current item is set.
            tabStrip.setViewPager(viewPager);
            viewPager.setCurrentItem(0);

            // Each listener receives this fragment and acts through its fields.
            headerView.setOnClickListener(new GenderDialogClickListener(this));

            swipeRefresh.setOnRefreshListener(new ChannelRefreshListener(this));


            appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));

            permissionPrompt.setOnClickListener(new SettingsClickListener(this));
            tabStrip.setOnTabClickListener(new DownloadCallback(this));


            // Sets GenderState while the view is first built, before any child's genderFilterType
            // reads it.
            syncGenderFilter();
            syncGenderFilter();
        }
        return contentView;
    }





    @Override
    public void setupContent() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs the event, then does nothing if the activity is no longer alive. For request 10, any
     * denied permission opens the permission dialog with code 291. Otherwise it refreshes through
     * showEmpty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        byte[] data = {-121, -60, -70, -49, -103, -33, -115, -39, -100, -6, -115, -40, -123, -61, -101, -39, -127, -59, -122, -39, -70, -49, -101, -33, -124, -34};
        byte[] key = {-24, -86};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        FileLogger.logEvent(logTag9, new String(data, StandardCharsets.UTF_8) + buildThreadTag());
        if (!isActivityAlive()) return;
        if (requestCode == 10) {
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.permissionsAll)) {
                PermissionHelper.showPermissionDialog(attachedActivity, PermissionHelper.permissionsAll, false, 291, null);
            } else {
                // When ProviderFacade reports type five, isEnabledFlag is called on the provider
                // and its return value is not used.
                if (ProviderFacade.isTypeFive()) {
                    LocationService.instance.provider.isEnabledFlag();
                }
                showEmpty();
                // showEmpty re-shows the prompt for service names 2 and 3, so it is hidden again
                // here once permissions are granted.
                if (permissionPrompt != null && permissionPrompt.getVisibility() == View.VISIBLE) {
                    permissionPrompt.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean isBpgTab() {
        return true;
    }


    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Builds NearbyVideoFragment for position 0 and NearbyUsersFragment for position 1 on first
     * request, and keeps them in the outer fragments cache.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Positions other than 0 and 1 get no fragment, and getItem then returns null.
            if (fragments.get(position) == null) {
                if (position == 0) {
                    fragments.put(position, new NearbyVideoFragment());
                } else if (position == 1) {
                    fragments.put(position, new NearbyUsersFragment());
                }
            }

            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return tabTitles.get(pos);
        }


        /**
         * Records whichever fragment the state adapter returns, including one restored from saved
         * state rather than made by getItem, so refreshChildFragments sees the live instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof Fragment) {
                fragments.put(position, (Fragment) fragment);
            }
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Any loading request from the base class becomes a reload of the visible child.
     */
    @Override
    public void setLoading(boolean loading) {
        refreshChildFragments();
    }

    @Override
    public void showContent(int stat) {
    }

    @Override
    public void onRefresh(StatsReporter reporter) {
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void onLoadFinished() {
    }
}
