/*
 * Hosts a tab strip over a pager whose pages come from tabs and tabInfos, which callers fill in
 * matching order before the view is created. onCreateView wires the pager, tab strip and back
 * handling, then picks the start page in two passes, the second overriding the first, and records
 * the page shown in currentTab. The other overrides only forward lifecycle events to the analytics
 * tracker.
 */
package app.panel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.session.UserManager;
import app.share.LiveWebFragment;
import app.tabs.BackPressHandler;
import app.tabs.TabItem2;
import app.tabs.TabPagerAdapter;
import app.widget.PagerView;

import app.countdown.TabStripView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerFragment extends Fragment {

    public List<TabItem2> tabs = new ArrayList<>();
    public List<LiveWebFragment> tabInfos = new ArrayList<>();

    public interface TabStyleListener {
        void onStyleChanged(int color, int imgId, boolean isLightFont);
    }

    public TabStyleListener tabStyleListener;
    public TabStripView tabLayout;
    public int initialTab;
    public PagerView viewPager;
    public View rootView;
    public LiveWebFragment currentTab;
    /**
     * Set by the second pass to the last position it checked; stays -1 when that pass is skipped,
     * and ends at tabs.size() - 1 when no tab has index 4.
     */
    public int tabIndex = -1;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the field, so a recreated view reuses the same tree instead
        // of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cr, container, false);
        }
        tabLayout = rootView.findViewById(R.id.dx);
        viewPager = rootView.findViewById(R.id.med);

        OnBackPressedCallback callback = new BackPressHandler(this, true);
        // Bound to the view lifecycle owner, so the callback is removed when the view is destroyed
        // and recreating the view does not stack duplicates.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        FragmentManager fm = getChildFragmentManager();

        TabPagerAdapter tabAdapter = new TabPagerAdapter(fm, tabs, tabInfos);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);

        viewPager.setOffscreenPageLimit(3);

        // With initialTab 0 the page whose tab.index is 2 is picked; tabs with indexes [1, 2, 4]
        // select position 1, and no match keeps the pager's default item.
        if (initialTab == 0) {
            for (int index = 0; index < tabs.size(); ++index) {
                TabItem2 tab = tabs.get(index);
                if (tab.index == 2) {
                    viewPager.setCurrentItem(index);
                    break;
                }
            }
        }

        // Runs after the first pass, so when the settings flag is true and a tab has index 4 that
        // page replaces the earlier choice; with indexes [1, 2, 4] the pager ends on position 2.
        if (initialTab == PanelActivity.MODE_B || UserManager.instance.getAccountDetail().getSettings()) {
            FLAG:
            for (int index = 0; index < tabs.size(); ++index) {
                tabIndex = index;
                TabItem2 tab = tabs.get(index);
                if (tab.index == 4) {
                    if (tabStyleListener != null) {
                        tabStyleListener.onStyleChanged(Color.BLACK, R.drawable.fps, false);
                    }
                    if (tabLayout != null) {
                        View view = tabLayout.getTabView(index);
                        if (view != null) {
                            TextView title = view.findViewById(R.id.dje);
                            if (title != null) {
                                title.setTextColor(Color.WHITE);
                            }
                        }
                    }
                    viewPager.setCurrentItem(index);
                    break FLAG;
                }
            }
        }

        // tabInfos must hold an entry at the current pager position; with both lists empty this
        // get throws IndexOutOfBoundsException.
        currentTab = tabInfos.get(viewPager.getCurrentItem());

        viewPager.addOnPageChangeListener(new TabPageListener(this));
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}
