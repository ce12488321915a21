/*
 * Shows two pages, an UnFollowChatFragment and an UnFollwFollwFragment, in a pager with
 * setScrollble(false) applied and a tab strip bound to it. onCreate sets up the title bar, builds
 * two labeled tabs and the two fragments into a TabPagerAdapter, then registers itself as
 * bottomView on the shared SessionListManager holder; onDestroy clears that registration.
 * resetFragmentViews returns loaded pages to the top and re-checks their empty state, and
 * postFragmentUpdates queues a refresh runnable on each fragment's handler.
 */
package app.chat8;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.chat3.SessionListManager;
import app.live.room.BaseActivity;
import app.live.ui2.UiUtils;
import app.live.widget.ScrollableViewPager;
import app.model15.LabeledValue;
import app.res.ResourceProvider;
import app.ui.TitleBar2;
import ui.statusbar.StatusBarHelper;
import app.countdown.TabStripView;

import com.beldetia.letter.view.fragment.UnFollowChatFragment;
import com.beldetia.letter.view.fragment.UnFollwFollwFragment;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import listeners.UnFollowChatRefreshRunnable;
import listeners.UnFollowFollowRefreshRunnable;

public class UnfollowListActivity extends BaseActivity implements SessionListManager.ContactView {

    public static final int INITIAL_TAB = 0;
    public TitleBar2 toolbar = null;
    public Dialog dialog = null;
    public ScrollableViewPager viewPager;
    public TabStripView tabLayout;
    public List<LabeledValue> tabs;
    public List<Fragment> fragments;
    public UnFollowChatFragment chatFragment;
    public UnFollwFollwFragment followFragment;

    @Override
    public void onBackPressed() {
        // The result is set before the transition finish and the default back handling, so the
        // caller receives RESULT_OK.
        setResult(RESULT_OK);
        finishWithTransition();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl);
        StatusBarHelper.setStatusBarColor(this, 0xFFFFFFFF);

        toolbar = (TitleBar2) findViewById(R.id.fhu);
        toolbar.withBackButton();
        toolbar.setupMenuView(toolbar.getContext());
        toolbar.withCenterTitle();
        String string = ResourceProvider.getInstance().getString(R.string.klq);
        toolbar.setTitleText(string);
        toolbar.setOnComponentClicked(new ActionBarListener(this));

        tabLayout = (TabStripView) findViewById(R.id.lpq);
        viewPager = (ScrollableViewPager) findViewById(R.id.mec);
        viewPager.setScrollble(false);
        FragmentManager manager = getSupportFragmentManager();
        // The null check keeps an existing list. The two labels, with values 0 and 1, are appended
        // in page order.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }

        String str1 = ResourceProvider.getInstance().getString(R.string.emw);
        LabeledValue labeledValue1 = new LabeledValue(str1, 0);
        tabs.add(labeledValue1);
        String str2 = ResourceProvider.getInstance().getString(R.string.emx);
        LabeledValue labeledValue2 = new LabeledValue(str2, 1);
        tabs.add(labeledValue2);
        List<LabeledValue> finalTabs = tabs;

        fragments = new ArrayList<>();
        chatFragment = new UnFollowChatFragment();
        fragments.add(chatFragment);
        followFragment = new UnFollwFollwFragment();
        fragments.add(followFragment);
        // Tab i labels fragment i, so the two lists must keep the same order: the adapter counts
        // pages from tabs but takes each page from fragments.
        List<Fragment> finalFragments = fragments;

        TabPagerAdapter adapter =
                new TabPagerAdapter(manager, finalTabs, finalFragments, null);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        String str = SessionListManager.TAG;
        // Registers this activity on the shared holder. onDestroy sets it back to null, so the
        // holder does not keep a destroyed activity.
        SessionListManager.SessionHolder.INSTANCE.bottomView = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String str = SessionListManager.TAG;
        SessionListManager.SessionHolder.INSTANCE.bottomView = null;
    }

    /**
     * Both fragments must already exist, which onCreate ensures. A page whose dataLoaded flag is
     * set has the flag cleared, its list scrolled to the top and its empty layout hidden (8 is
     * View.GONE). updateEmptyState then runs on each page whether or not it was loaded.
     */
    public void resetFragmentViews() {
        UnFollowChatFragment chatPage = chatFragment;
        if (chatPage.dataLoaded) {
            chatPage.dataLoaded = false;
            chatPage.listLayout.scrollTo(0, 0);
            chatPage.emptyLayout.setVisibility(8);
        }
        chatPage.updateEmptyState();
        UnFollwFollwFragment followPage = followFragment;
        if (followPage.dataLoaded) {
            followPage.dataLoaded = false;
            followPage.listLayout.scrollTo(0, 0);
            followPage.emptyLayout.setVisibility(8);
        }
        followPage.updateEmptyState();
    }

    /**
     * Queues each fragment's refresh on its own mainHandler instead of running it inline, so the
     * refresh runs on that handler's thread after the current work.
     */
    public void postFragmentUpdates() {
        UnFollowChatFragment chatPage = chatFragment;
        chatPage.mainHandler.post(new UnFollowChatRefreshRunnable(chatPage));
        UnFollwFollwFragment followPage = followFragment;
        followPage.mainHandler.post(new UnFollowFollowRefreshRunnable(followPage));
    }

    /**
     * Page count comes from tabs while the pages come from fragments, so fragments needs at least
     * as many entries as tabs. Each page title is the matching tab's text.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public List<LabeledValue> tabs;
        public List<Fragment> fragments;

        public TabPagerAdapter(
                FragmentManager fm,
                List<LabeledValue> tabs,
                List<Fragment> fragments, UiUtils uiUtils) {
            super(fm);
            this.tabs = tabs;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).text;
        }
    }
}
