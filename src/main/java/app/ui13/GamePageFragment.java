/*
 * Hosts a pager of game pages with an indicator row, and asks the server for the game list when
 * games is still empty as the view is created. The request goes through HttpManager with a
 * GiftListCallback that holds this fragment. Within this class only onViewCreated reads games, and
 * nothing here assigns adapter or presenter. Each lifecycle and visibility override calls the
 * superclass first and then reports the event to FragmentTrackHelper. GameFragmentAdapter serves a
 * list of GameListFragment pages to a FragmentStatePagerAdapter.
 */
package app.ui13;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.widget.ScrollControlViewPager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.match.dao.GameBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import gift.GiftPanelListener;
import request5.GameListRequest;

public class GamePageFragment extends Fragment {
    public static final int INITIAL_PAGE = 0;
    public LinearLayout indicator;
    public GiftPanelListener presenter;
    public ScrollControlViewPager viewPager;
    /**
     * Final and empty at first; because its size decides whether a request is sent, a view that is
     * created again after the list was filled does not fetch it again.
     */
    public final List<GameBean> games = new ArrayList();
    public GameFragmentAdapter adapter;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.alp, null);
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewPager = (ScrollControlViewPager) view.findViewById(R.id.mec);
        this.indicator = (LinearLayout) view.findViewById(R.id.fuy);
        // Requests only while the list is empty; the callback receives this fragment so that it
        // can deliver the response to it.
        if (this.games.size() <= 0) {
            GameListRequest request = new GameListRequest(false, 1, new GiftListCallback(this));
            HttpManager.getInstance().execute(request);
        }
        // Reports view creation to the tracker only after the views are looked up and any request
        // is queued.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public static class GameFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * getCount reads its size directly, so the list passed to the constructor must not be
         * null.
         */
        public List<GameListFragment> fragments;

        public GameFragmentAdapter(FragmentManager fragmentManager, List<GameListFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            return this.fragments.size();
        }

        @Override // androidx.fragment.app.FragmentStatePagerAdapter
        public Fragment getItem(int position) {
            // A position past the end returns null instead of throwing from List.get.
            if (position >= this.fragments.size()) {
                return null;
            }
            return this.fragments.get(position);
        }
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tracker is told after the superclass has handled the change in hidden state.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Pause and resume are reported after the superclass call, in the same order as the other
        // overrides.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
