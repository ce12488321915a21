package rendabex;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.refresh.PullRefreshLayout;
import app.rendabex.dialog.PkDialogMarker;

/**
 * The PK panel's pages in a view pager under a tab strip: tab type 0 is the recommended (rank)
 * page, 1 the friends page, 2 the no-screen game page and 3 the team PK page; types 2 and 3 show
 * only when they are switched on.
 */
public class PkTabView extends LinearLayout {
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_FRIENDS = 1;
    public static final int TAB_NOSCREEN_GAME = 2;
    public static final int TAB_TEAM = 3;
    public static final String[] TAB_TITLES = {"Recommend", "Friends", "Game", "Team PK"};

    public ViewPager viewPager;
    public TabStrip tabStrip;
    public ViewPagerAdapter pagerAdapter;
    public final List<Integer> tabTypes = new ArrayList<>();
    public boolean showNoscreenGame;
    public boolean showTeamRendaBex;
    public RendaBexRecommendView recommendView;
    public RendaBexFriendsView friendsView;
    public RendaBexActionView noscreenGameView;
    public RendaBexActionView teamView;
    public PullRefreshLayout.LoadCallback<RecyclerView> friendsOnRefreshListener;
    public PullRefreshLayout.LoadMoreCallback<RecyclerView> recommendOnRefreshListener;
    public PkDialogMarker mOnBattleClickListener;
    public ViewPager.OnPageChangeListener mOnPagerListener;
    public PkPageChangeListener teamPkListener;
    public String teamRoomId;

    public PkTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        updateTabTypes();
    }

    public void updateTabTypes() {
        tabTypes.clear();
        tabTypes.add(TAB_RECOMMEND);
        tabTypes.add(TAB_FRIENDS);
        if (showNoscreenGame) {
            tabTypes.add(TAB_NOSCREEN_GAME);
        }
        if (showTeamRendaBex) {
            tabTypes.add(TAB_TEAM);
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        tabStrip.setViewPager(viewPager);
    }

    /** The tab type of the page at {@code position}; -1 for a position past the tabs. */
    public int getTabType(int position) {
        return position >= 0 && position < tabTypes.size() ? tabTypes.get(position) : -1;
    }

    public void setShowNoscreenGame(boolean show) {
        showNoscreenGame = show;
        updateTabTypes();
    }

    public void setShowTeamRendaBex(boolean show) {
        showTeamRendaBex = show;
        updateTabTypes();
    }

    public void setMOnPagerListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPagerListener != null) {
            viewPager.removeOnPageChangeListener(mOnPagerListener);
        }
        mOnPagerListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setFriendsOnRefreshListener(PullRefreshLayout.LoadCallback<RecyclerView> listener) {
        friendsOnRefreshListener = listener;
        if (friendsView != null) {
            friendsView.setMFriendsOnRefreshListener2(listener);
        }
    }

    public void setRecommendOnRefreshListener(PullRefreshLayout.LoadMoreCallback<RecyclerView> listener) {
        recommendOnRefreshListener = listener;
        if (recommendView != null) {
            recommendView.setOnRefreshListener(toRefreshListener(listener));
        }
    }

    public void setMOnBattleClickListener(PkDialogMarker listener) {
        mOnBattleClickListener = listener;
        if (recommendView != null) {
            recommendView.setMBattleClickListener(listener);
        }
        if (friendsView != null) {
            friendsView.setMBattleClickListener(listener);
        }
        if (noscreenGameView != null) {
            noscreenGameView.setMBattleClickListener(listener);
        }
        if (teamView != null) {
            teamView.setMBattleClickListener(listener);
        }
    }

    /** Keeps the team PK page's listener and room, which the team page needs once it is chosen. */
    public void setTeamPkInfo(PkPageChangeListener listener, String roomId) {
        teamPkListener = listener;
        teamRoomId = roomId;
        if (teamView != null) {
            teamView.setMBattleClickListener(mOnBattleClickListener);
        }
    }

    static PullRefreshLayout.OnRefreshListener<RecyclerView> toRefreshListener(final PullRefreshLayout.LoadMoreCallback<RecyclerView> listener) {
        if (listener == null) {
            return null;
        }
        return new PullRefreshLayout.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullRefreshLayout<RecyclerView> layout) {
                listener.onLoadMore(layout);
            }

            @Override
            public void onLoadMore(PullRefreshLayout<RecyclerView> layout) {
                listener.onLoadMore(layout);
            }
        };
    }

    /** Builds each tab's page the first time the pager asks for it. */
    public class ViewPagerAdapter extends PagerAdapter {
        public final Context context;

        public ViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int type = getTabType(position);
            return type < 0 ? null : TAB_TITLES[type];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page;
            switch (getTabType(position)) {
                case TAB_RECOMMEND:
                    if (recommendView == null) {
                        recommendView = new RendaBexRecommendView(context);
                        recommendView.setOnRefreshListener(toRefreshListener(recommendOnRefreshListener));
                        recommendView.setMBattleClickListener(mOnBattleClickListener);
                    }
                    page = recommendView;
                    break;
                case TAB_FRIENDS:
                    if (friendsView == null) {
                        friendsView = new RendaBexFriendsView(context);
                        friendsView.setMFriendsOnRefreshListener2(friendsOnRefreshListener);
                        friendsView.setMBattleClickListener(mOnBattleClickListener);
                    }
                    page = friendsView;
                    break;
                case TAB_NOSCREEN_GAME:
                    if (noscreenGameView == null) {
                        noscreenGameView = new RendaBexActionView(context);
                        noscreenGameView.setMBattleClickListener(mOnBattleClickListener);
                    }
                    page = noscreenGameView;
                    break;
                default:
                    if (teamView == null) {
                        teamView = new RendaBexActionView(context);
                        teamView.setMBattleClickListener(mOnBattleClickListener);
                    }
                    page = teamView;
                    break;
            }
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** One title per page; the selected one is white, the others grey, and a click opens its page. */
    public static class TabStrip extends LinearLayout {
        public ViewPager viewPager;
        public final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };

        public TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public void setViewPager(ViewPager pager) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(pageListener);
            }
            viewPager = pager;
            removeAllViews();
            if (pager == null || pager.getAdapter() == null) {
                return;
            }
            pager.addOnPageChangeListener(pageListener);
            PagerAdapter adapter = pager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(android.view.Gravity.CENTER);
                title.setOnClickListener(v -> viewPager.setCurrentItem(position));
                addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            select(pager.getCurrentItem());
        }

        public void select(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.GRAY);
            }
        }
    }
}
