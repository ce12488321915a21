/*
 * A home tab that shows its child tab fragments in a pager under a tab strip. onCreateView
 * inflates the layout once, caches it in contentView and finds the pager and strip. The first
 * showEmpty call builds the pager adapter and links the strip and page listener. That makes
 * onCreateView a precondition. Hide and visibility-hint changes are passed to the fragment on the
 * current page, looked up in the adapter's tabFragments. Most other callbacks do nothing.
 * getAdapter returns null, and getPagerAdapter returns null until showEmpty has run.
 */
package com.beldetia.user.patry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.widget.PagerView;

import app.countdown.TabStripView;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.patry.adapter.LabelPartySubAdapter;
import com.plusme.live.R;

import listeners.PageChangeListener;

import app.util.StatsReporter;

public class LabelPartyFragment extends HomeTabBaseFragment {

    public LabelPartySubAdapter mAdapter;
    public TabStripView mTabLayout;
    public PagerView mViewPager;
    /**
     * Set on the first showEmpty, so later calls do not build a second adapter or add another page
     * listener.
     */
    public boolean mHasLoadTab;

    @Override
    public void showEmpty() {
        if (!mHasLoadTab) {
            mHasLoadTab = true;
            // The child fragment manager nests the page fragments under this fragment rather than
            // the activity.
            mAdapter = new LabelPartySubAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setViewPager(mViewPager);
            mViewPager.setCanScrollHorizontally(false);
            mViewPager.addOnPageChangeListener(new PageChangeListener(this));
        }
    }

    @Override
    public void setLoading(boolean toast) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // The cached view is returned on later calls, so the pager and tab strip are looked up
        // only on the first inflation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ahm, container, false);
            mViewPager = (PagerView) contentView.findViewById(R.id.hfm);
            mTabLayout = (TabStripView) contentView.findViewById(R.id.hfl);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before showEmpty has built the adapter, nothing is forwarded.
        if (mAdapter != null && mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            HomeTabBaseFragment fragment = mAdapter.tabFragments.get(currentItem);
            // A page without a fragment in tabFragments is skipped.
            if (fragment != null){
                fragment.onHiddenChanged(hidden);
            }
        }

    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return mAdapter;
    }

    @Override
    public void showContent(int count) {

    }

    @Override
    public boolean isBpgTab() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before created3 is set are not forwarded to the page fragments.
        if (!created3) {
            return;
        }
        if (mAdapter != null && mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            HomeTabBaseFragment fragment = mAdapter.tabFragments.get(currentItem);
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public String getPageName() {
        return "LabelPartyFragment";
    }

    @Override
    public void onRefresh(StatsReporter sr) {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }
}
