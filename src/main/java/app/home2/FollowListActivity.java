/*
 * Shows a user's social lists as swipeable tabs. The static launchers put a page kind, a page type
 * and sometimes a user into an Intent. onCreate reads these back, builds the tab list and binds it
 * to a ViewPager and tab strip through TabAdapter, then selects the tab that matches the requested
 * kind. The recommendation tab is added only when the signed-in user's wealthLevel is under 500,
 * and the friend tab only when CommonsSDK enables it. The following and followers tabs are always
 * added. The activity is registered with EventHub from onCreate until onDestroy, so UserTag events
 * can remove users from both follow lists.
 */
package app.home2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.widget.AnchorView;

import app.session.UserInfo2;
import app.session.UserManager;

import app.countdown.TabStripView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.FollowFra;
import com.beldetia.user.fra.GroupFra;
import com.beldetia.user.fra.RecommendFra;
import com.plusme.live.R;

import app.dialog6.TextValidator.FollowType;
import app.dialog6.TextValidator.PageKind;
import app.dialog6.TextValidator.PageType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;

import app.ui.listeners2.CloseClickListener;
import app.ui.listeners2.TabPageChangeListener;

import app.crypto.XorCodec;
import app.codec.Codecs;
import ui.statusbar.StatusBarHelper;
import app.res.ResourceProvider;
import app.content.AnalyticsReporter;
import events.EventHub;

import user.list.UserTag;
public class FollowListActivity extends BaseActivity {

    /**
     * Serves pages straight from the shared Tab list, so the page count, fragment and title for a
     * position all come from one entry, and list order is on-screen tab order.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        /**
         * onCreate replaces this with the activity's own tabs list, so the adapter and the
         * activity read the same list instance.
         */
        public List<Tab> tabs = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    /**
     * Pairs a tab title with its fragment. The type argument is accepted but never stored, so tabs
     * are told apart only by fragment identity or class.
     */
    public static class Tab {
        public String title;
        public Fragment fragment;

        public Tab(String t, Fragment f, int type){
            title = t;
            fragment = f;
        }
    }

    public TabStripView tabLayout;
    public ViewPager viewPager;
    public AnchorView backButton;
    public List<Tab> tabs;

    /**
     * Assigned once in the static block below. EXTRA_PAGE_KIND is also reused as the page-kind key
     * in each FollowFra argument bundle.
     */
    public static final String EXTRA_PAGE_TYPE;
    public static final String EXTRA_PAGE_KIND;
    public static final String EXTRA_USER;
    /**
     * Kept as fields so tab selection can match fragments by identity and UserTag events can reach
     * the follow lists; recommendFra and friendFra stay null when their tabs are not added.
     */
    public RecommendFra recommendFra;
    public FollowFra followingFra;
    public FollowFra followersFra;
    public FollowFra friendFra;

    /**
     * Defaults only; onCreate overwrites both from the Intent, falling back to these same values
     * when the extras are missing.
     */
    public PageKind pageKind = PageKind.RECOMMEND;
    public PageType pageType = PageType.ME;
    public UserInfo2 user = null;
    /**
     * Origin code supplied by the launchers, defaulting to 2 when the extra is absent; it is
     * forwarded to AnalyticsReporter.
     */
    public int source;
    public PageListener pageListener;

    // Intent extra keys are stored encoded
    static {
        byte[] bytes = {};
        XorCodec codec = Codecs.defaultCodec;
        codec.decode(bytes, new byte[]{});
        // Decoded once at class load, so every launcher and onCreate share the same key strings.
        EXTRA_PAGE_TYPE = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_PAGE_KIND = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_USER = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Opens on the followers tab without setting a page type, so onCreate falls back to ME and
     * shows the current user's lists; source is stored under the key built by the loop below.
     */
    public static void launchFollowers(Activity context, int source) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra(EXTRA_PAGE_KIND, PageKind.FOLLOWERS);
        byte[] sourceKey = {};
        byte[] sourceMask = {110, -82};
        for (int i = 0, j = 0; i < sourceKey.length; i++, j++) {
            if (j >= sourceMask.length) {
                j = 0;
            }
            sourceKey[i] ^= sourceMask[j];
        }
        intent.putExtra(new String(sourceKey, StandardCharsets.UTF_8), source);
        context.startActivity(intent);
    }

    /**
     * Opens the current user's lists, always forcing page type ME, with the caller choosing which
     * tab appears first.
     */
    public static void launchPage(Context context, PageKind defaultPage, int source) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra(EXTRA_PAGE_KIND, defaultPage);
        intent.putExtra(EXTRA_PAGE_TYPE, PageType.ME);
        byte[] sourceKey = {};
        byte[] sourceMask = {-67, 55};
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            sourceKey[i] ^= sourceMask[j];
        }
        intent.putExtra(new String(sourceKey, StandardCharsets.UTF_8), source);
        context.startActivity(intent);
    }

    /**
     * A null context returns without launching. Otherwise the user decides the page type: a user
     * whose userId equals the session token, or no user, gives ME with no user extra; any other
     * user is passed along with OTHER.
     */
    public static void launchUserPage(@Nullable Context context, PageKind defaultPage, UserInfo2 user, int source) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra(EXTRA_PAGE_KIND, defaultPage);
        byte[] sourceKey = {};
        byte[] sourceMask = {-56, -127};
        for (int i = 0, j = 0; i < sourceKey.length; i++, j++) {
            if (j >= sourceMask.length) {
                j = 0;
            }
            sourceKey[i] ^= sourceMask[j];
        }
        intent.putExtra(new String(sourceKey, StandardCharsets.UTF_8), source);
        if (user != null && TextUtils.equals(user.userId, UserManager.instance.getToken())) {
            intent.putExtra(EXTRA_PAGE_TYPE, PageType.ME);
        } else if (user != null) {
            intent.putExtra(EXTRA_USER, user);
            intent.putExtra(EXTRA_PAGE_TYPE, PageType.OTHER);
        } else {
            intent.putExtra(EXTRA_PAGE_TYPE, PageType.ME);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ds);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        // A missing kind falls back to RECOMMEND; when the recommend tab is not added, the
        // selection loop finds no match and stays on index 0.
        pageKind = (PageKind)getIntent().getSerializableExtra(EXTRA_PAGE_KIND);
        if (pageKind == null) {
            pageKind = PageKind.RECOMMEND;
        }
        pageType = (PageType)getIntent().getSerializableExtra(EXTRA_PAGE_TYPE);
        if (pageType == null) {
            pageType = PageType.ME;
        }
        byte[] sourceKey = {};
        byte[] sourceMask = {-124, 65};
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            sourceKey[i] ^= sourceMask[j];
        }
        source = getIntent().getIntExtra(new String(sourceKey, StandardCharsets.UTF_8), 2);
        user = getIntent().getParcelableExtra(EXTRA_USER);
        // With page type ME or no user passed, the current user is shown and pageType is forced to
        // ME, so an OTHER launch without a user still shows the viewer's own lists.
        if (user == null || pageType == PageType.ME) {
            user = UserManager.instance.getCurrentUser();
            pageType = PageType.ME;
        }
        tabs = new ArrayList<>();
        // The threshold is strict, so a wealthLevel of 499 gets the recommendation tab first and
        // 500 does not.
        if(UserManager.instance.getCurrentUser().wealthLevel< 500) {
            // Falls back to an empty string when the shown user has no id, so the fragment always
            // receives a non-null userId argument.
            String userId = "";
            if(user != null && !TextUtils.isEmpty(user.userId)) {
                userId = user.userId;
            }
            String token = UserManager.instance.getToken();
            recommendFra = new RecommendFra();
            Bundle bundle = new Bundle();
            // The recommendation fragment receives the session token and the shown user's id under
            // keys built by the two loops that follow.
            byte[] tokenKey = {};
            byte[] tokenMask = {-47, 94};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                tokenKey[i] ^= tokenMask[j];
            }
            bundle.putString(new String(tokenKey, StandardCharsets.UTF_8), token);
            byte[] userIdKey = {};
            byte[] userIdMask = {-122, -92};
            for (int i = 0, j = 0; i < 4; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                userIdKey[i] ^= userIdMask[j];
            }
            bundle.putString(new String(userIdKey, StandardCharsets.UTF_8), userId);
            recommendFra.setArguments(bundle);
            tabs.add(new Tab(ResourceProvider.getInstance().getString(R.string.jqc), recommendFra, 0));
        }
        if (CommonsSDK.isFriendTabEnabled()) {
            // Each FollowFra gets a FollowType, a page kind, the page type and the shown user, so
            // one fragment class renders the friend, following and followers lists.
            friendFra = new FollowFra();
            Bundle bundle = new Bundle();
            XorCodec codec = Codecs.defaultCodec;
            bundle.putSerializable(codec.decode(new byte[]{}, new byte[]{}), FollowType.FRIEND);
            bundle.putSerializable(EXTRA_PAGE_KIND, PageKind.FRIEND);
            bundle.putSerializable(codec.decode(new byte[]{}, new byte[]{}),pageType);
            bundle.putParcelable(codec.decode(new byte[]{}, new byte[]{}), user);
            friendFra.setArguments(bundle);
            tabs.add(new Tab(ResourceProvider.getInstance().getString(R.string.fws), friendFra, 4));
        }
        // Following and followers are added unconditionally, so the pager always has at least
        // these two tabs, after any recommend and friend tabs.
        followingFra = new FollowFra();
        Bundle bundle = new Bundle();
        XorCodec codec = Codecs.defaultCodec;
        bundle.putSerializable(codec.decode(new byte[]{}, new byte[]{}), FollowType.FOLLOWING);
        bundle.putSerializable(EXTRA_PAGE_KIND, PageKind.FOLLOWING);
        bundle.putSerializable(codec.decode(new byte[]{}, new byte[]{}),pageType);
        bundle.putParcelable(codec.decode(new byte[]{}, new byte[]{}), user);
        followingFra.setArguments(bundle);
        tabs.add(new Tab(ResourceProvider.getInstance().getString(R.string.geq), followingFra, 1));
        followersFra = new FollowFra();
        bundle = new Bundle();
        bundle.putSerializable(codec.decode(new byte[]{}, new byte[]{}), FollowType.FOLLOWERS);
        bundle.putSerializable(EXTRA_PAGE_KIND, PageKind.FOLLOWERS);
        bundle.putSerializable(codec.decode(new byte[]{}, new byte[]{}),pageType);
        bundle.putParcelable(codec.decode(new byte[]{}, new byte[]{}), user);
        followersFra.setArguments(bundle);
        tabs.add(new Tab(ResourceProvider.getInstance().getString(R.string.gep), followersFra, 2));

        backButton = (AnchorView) findViewById(R.id.ck);
        tabLayout = (TabStripView) findViewById(R.id.ccs);
        viewPager = (ViewPager) findViewById(R.id.mec);
        backButton.setOnClickListener(new CloseClickListener(this));
        tabLayout.setOnClickListener(new ViewClickListener(this));
        // At most four tabs exist, so a limit of four keeps every fragment alive while swiping and
        // preserves its loaded list.
        viewPager.setOffscreenPageLimit(4);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        adapter.tabs = tabs;
        viewPager.setAdapter(adapter);
        // The strip is bound after the adapter is set so it can read the page titles from the
        // adapter.
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        // Runs once in onCreate while the pager still sits on item 0, before the requested tab is
        // selected. Three tabs report type 2 and any other count reports 1. For example,
        // recommend, following and followers give 2, and all four tabs give 1.
        if(viewPager.getCurrentItem() == 0)
        {
            if(tabs.size() == 3)
            {
                AnalyticsReporter.reportSimple(source, 2,user.userId);
            }else{
                AnalyticsReporter.reportSimple(source, 1,user.userId);
            }
        }
        // Select the tab that matches the requested page kind
        if (viewPager != null && pageKind != null) {
            // Stays 0 when no tab matches, so the first tab is shown for unmatched kinds.
            int index = 0;
            for (int i = 0; i < tabs.size(); i++) {
                // KINGDOM and FAMILY match only a GroupFra tab, and onCreate adds none, so those
                // kinds fall through to index 0.
                if ((pageKind == PageKind.KINGDOM || pageKind == PageKind.FAMILY) && tabs.get(i).fragment instanceof GroupFra)
                {
                    index = i;
                    break;
                }else if (pageKind == PageKind.FRIEND && tabs.get(i).fragment == friendFra)
                {
                    index = i;
                    break;
                }
                else if (pageKind == PageKind.FOLLOWERS && tabs.get(i).fragment == followersFra)
                {
                    index = i;
                    break;
                }
                else if (pageKind == PageKind.FOLLOWING && tabs.get(i).fragment == followingFra)
                {
                    index = i;
                    break;
                }
                else if (pageKind == PageKind.RECOMMEND && tabs.get(i).fragment instanceof RecommendFra)
                {
                    index = i;
                    break;
                }
            }
            viewPager.setCurrentItem(index);
        }
        // Registration pairs with the unregister in onDestroy; events can update the follow
        // fragments only after they exist.
        EventHub.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventHub.getInstance().unregister(this);
    }

    // Removes the user from both follow lists
    public void onEventMainThread(UserTag userTag) {
        // Only tags with sortIndex 1 are handled. Each list that exists drops the userId before
        // the toast is shown.
        if (userTag.sortIndex != 1) return;
        if (followingFra != null)
            followingFra.removeUser(userTag.userId);
        if (followersFra != null)
            followersFra.removeUser(userTag.userId);
        this.showToastText(ResourceProvider.getInstance().getString(R.string.asv));
    }

    public interface PageListener {
    }
}
