/*
 * Hosts up to four pages in a pager that cannot be swiped: an optional user web page, a recommend
 * web page, a follow web page and a channel list page. A strip of labels above the pager switches
 * between them. onCreate fills tabTitles and tabFragments in the same order, so list position
 * equals page position. It then hands both lists to TabPagerAdapter and calls selectTab. selectTab
 * takes a label index in which 0 is the user label, highlights that label, and turns the index
 * into a page position by subtracting one when hasUserTab is false. hasUserTab is set once in
 * onCreate and read by selectTab.
 */
package app.follow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.media3.common.f0_2;

import app.widget.BitmapGuardImageView;
import app.widget.PagerView;
import app.widget.ShapeImageView;

import app.session.UserManager;
import app.session.UserProfile;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.live.ui2.UiUtils;

import app.click.ClickHandler;

import app.ui4.ActionClickListener;
import app.ui4.TabClickListener;

import app.share3.AppConstants;

import app.service.provider.ProviderFacade;

import app.util.DeviceChecks;
import app.util.LocaleUtils;

import app.events.IntReporterHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;
public class ChannelTabActivity extends BaseActivity {
    /**
     * Extra name read from the launching intent; assigned once in the static block below.
     */
    public static final String tabExtraKey;
    /**
     * Page fragments, each built at most once in onCreate and reused while this instance holds
     * them; tabFragments lists them as user, recommend, follow, channel.
     */
    public WebBridgeFragment userFragment;
    public WebBridgeFragmentSimple followFragment;
    public ChannelTabFragment otherFragment;
    public WebBridgeNamedFragment recommendFragment;

    public ShapeImageView backButton;
    public View tab0Indicator;
    public LMTextView tab0Label;
    public View tab1Indicator;
    public LMTextView tab1Label;
    public View tab2Indicator;
    public LMTextView tab2Label;
    public View tab3Indicator;
    public LMTextView tab3Label;
    /**
     * True when the user page exists. onCreate uses it to decide whether the first title and
     * fragment are added, and selectTab uses it to shift label indexes down by one when they are
     * not.
     */
    public boolean hasUserTab;


    /**
     * Containers of the labels; selectTab scrolls to the frame for tabs 1 to 3 but to the label
     * itself for tab 0.
     */
    public FrameLayout userTabFrame;
    public FrameLayout tab1Frame;
    public FrameLayout tab2Frame;
    public FrameLayout tab3Frame;
    /**
     * Swiping is turned off in onCreate, so the page changes only through selectTab.
     */
    public PagerView viewPager;
    public HorizontalScrollView tabScroll;
    /**
     * Parallel lists handed to TabPagerAdapter: entry i of each describes page i, so both must be
     * filled in the same order and to the same length.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> tabFragments = new ArrayList<>();

    // Decodes the intent extra key.
    static {
        byte[] data = {};
        byte[] key = {43, -19};
        // Repeating-key XOR: k walks the key and wraps to 0 after its last byte, so byte i is
        // combined with key[i % key.length].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        tabExtraKey = new String(data, charset);
    }

    /**
     * Needs a signed-in user. When the provider flag is on, the user also needs a liveCount of at
     * least 3: 2 gives false and 3 gives true. When the flag is off, any signed-in user passes.
     * onCreate combines this with a device check to decide the follow page.
     */
    public final boolean isTabAvailable() {
        UserProfile user = UserManager.instance.getCurrentUser();
        if (user == null) {
            return false;
        }
        if (ProviderFacade.isEnabledFlag()) {
            return user.liveCount >= 3;
        } else {
            return true;
        }
    }

    /**
     * Holds the activity's own list objects, so it sees whatever onCreate put in them before
     * setAdapter.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public List<String> titles;
        public List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // Page count comes from titles while pages come from fragments, so a title without a
            // matching fragment makes getItem throw IndexOutOfBoundsException.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Sizes are in scaled pixels, the TextView default unit; both size helpers ignore a null view.
     */
    public void setLargeTextSize(TextView view) {
        if (view != null) {
            view.setTextSize(19.6f);
        }
    }

    public void setSmallTextSize(TextView view) {
        if (view != null) {
            view.setTextSize(14.0f);
        }
    }

    /**
     * index is a label index from 0 to 3, with 0 the user label. Each case shows only that label's
     * indicator, enlarges its text and shrinks the others. Any other index changes no label and
     * leaves scrollTarget null. Labels 1 and 3 also send a metrics event. With selectPage false,
     * only the label visuals change.
     */
    public final void selectTab(int index, boolean selectPage) {
        View scrollTarget = null;
        switch (index) {
            case 0:
                scrollTarget = tab0Label;
                tab0Indicator.setVisibility(View.VISIBLE);
                tab1Indicator.setVisibility(View.GONE);
                tab2Indicator.setVisibility(View.GONE);
                tab3Indicator.setVisibility(View.GONE);

                setLargeTextSize(tab0Label);
                setSmallTextSize(tab1Label);
                setSmallTextSize(tab2Label);
                setSmallTextSize(tab3Label);
                break;
            case 1:
                // For tabs 1 to 3 the frame, not the label, is the scroll target, so centring uses
                // the frame's position.
                scrollTarget = tab1Frame;
                tab0Indicator.setVisibility(View.GONE);
                tab1Indicator.setVisibility(View.VISIBLE);
                tab2Indicator.setVisibility(View.GONE);
                tab3Indicator.setVisibility(View.GONE);

                setSmallTextSize(tab0Label);
                setLargeTextSize(tab1Label);
                setSmallTextSize(tab2Label);
                setSmallTextSize(tab3Label);
                IntReporterHolder.reporter.reportMetrics(4, 0, 0, 0, 0);
                break;
            case 2:
                scrollTarget = tab2Frame;
                tab0Indicator.setVisibility(View.GONE);
                tab1Indicator.setVisibility(View.GONE);
                tab2Indicator.setVisibility(View.VISIBLE);
                tab3Indicator.setVisibility(View.GONE);

                setSmallTextSize(tab0Label);
                setSmallTextSize(tab1Label);
                setLargeTextSize(tab2Label);
                setSmallTextSize(tab3Label);

                break;
            case 3:
                scrollTarget = tab3Frame;
                tab0Indicator.setVisibility(View.GONE);
                tab1Indicator.setVisibility(View.GONE);
                tab2Indicator.setVisibility(View.GONE);
                tab3Indicator.setVisibility(View.VISIBLE);

                setSmallTextSize(tab0Label);
                setSmallTextSize(tab1Label);
                setSmallTextSize(tab2Label);
                setLargeTextSize(tab3Label);
                IntReporterHolder.reporter.reportMetrics(6, 0, 0, 0, 0);
                break;
        }
        if (selectPage) {
            // Label index to page: with the user page, index i is page i. Without it, i becomes i
            // - 1, so label 2 goes to page 1, the follow page, and label 0 stays 0 instead of
            // becoming -1.
            viewPager.setCurrentItem(hasUserTab ? index : index != 0 ? index - 1 : index, true);
            if (scrollTarget != null) {
                int width = tabScroll.getWidth();
                int left = scrollTarget.getLeft();
                // Scrolls so the target's centre meets the strip's centre: left 300, target width
                // 100 and strip width 400 give 300 + 50 - 200 = 150. getLeft is measured from the
                // target's parent.
                int leftMargin = left + scrollTarget.getWidth() / 2 - width / 2;
                // In a right-to-left layout, tab 0 scrolls to an x equal to the full strip width
                // instead of the centred value.
                if (LocaleUtils.isRtlLayout() && scrollTarget == tab0Label) {
                    leftMargin = width;
                }
                tabScroll.scrollTo(leftMargin, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        getIntent().getIntExtra(tabExtraKey, 0);

        backButton = findViewById(R.id.gvi);

        LinearLayout tabGroup = findViewById(R.id.fxl);
        BitmapGuardImageView splashImage = findViewById(R.id.ek);
        viewPager = findViewById(R.id.gvj);

        tab1Label = findViewById(R.id.jqk);
        tab1Indicator = findViewById(R.id.jlv);

        tab2Label = findViewById(R.id.beg);
        tab2Indicator = findViewById(R.id.beh);

        tab3Label = findViewById(R.id.jqj);
        tab3Indicator = findViewById(R.id.jlu);

        userTabFrame = findViewById(R.id.cew);
        tab1Frame = findViewById(R.id.amp);
        tab2Frame = findViewById(R.id.bdy);
        tab3Frame = findViewById(R.id.amo);

        tab0Label = findViewById(R.id.cex);
        tab0Indicator = findViewById(R.id.cey);
        tabScroll = findViewById(R.id.cj);

        // The follow frame shows only for an eligible user on a device where the follow check
        // passes; the same test later decides whether the follow fragment gets a URL.
        boolean defaultIsFlag = isTabAvailable() && DeviceChecks.isFollowTabEnabled();
        tab2Frame.setVisibility(defaultIsFlag ? View.VISIBLE : View.GONE);
        // The channel frame is shown in every case.
        tab3Frame.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new ActionClickListener(this, 0));

        // The user page needs both the key check and a non-empty URL; a null or empty URL hides
        // its frame and leaves out its title and fragment.
        hasUserTab = DeviceChecks.isKeyMatched() && !TextUtils.isEmpty(DeviceChecks.getUserTabUrl());
        if (!hasUserTab) {
            userTabFrame.setVisibility(View.GONE);
        }

        // Clearing first makes the list hold exactly the titles added below, whose order must
        // match the fragment order built next.
        tabTitles.clear();
        if (hasUserTab) {
            UiUtils.addStringResource(R.string.csn, tabTitles);
        }
        UiUtils.addStringResource(R.string.bgg, tabTitles);

        UiUtils.addStringResource(R.string.brj, tabTitles);

        UiUtils.addStringResource(R.string.hal, tabTitles);

        tabFragments.clear();
        if (hasUserTab) {
            // Built only once, from the same URL that was checked for hasUserTab.
            if (userFragment == null) {
                String url = DeviceChecks.getUserTabUrl();
                WebBridgeFragment fragment = new WebBridgeFragment();
                fragment.url = url;
                userFragment = fragment;
            }
            tabFragments.add(userFragment);
        }

        if (recommendFragment == null) {
            // The recommend page's URL starts with the scheme name from AppConstants.
            StringBuilder builder = new StringBuilder().append(AppConstants.getSchemeName());
            // Decodes the path appended to the scheme.
            byte[] pathData = {};
            byte[] pathKey = {-60, 55};
            for (int i = 0, k = 0; i < 8; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathData[i] ^= pathKey[k];
            }
            String url = f0_2.g(builder, new String(pathData, StandardCharsets.UTF_8), 0);
            WebBridgeNamedFragment fragment = new WebBridgeNamedFragment();
            fragment.url = url;
            recommendFragment = fragment;
        }
        tabFragments.add(recommendFragment);

        if (followFragment == null) {
            // An eligible user gets a follow fragment loaded with the debug suffix as its URL.
            // Otherwise the fragment has no URL, but it is still added so page positions stay
            // aligned with the titles.
            boolean isFlag = isTabAvailable() && DeviceChecks.isFollowTabEnabled();
            if (isFlag) {
                String url = AppConstants.getDebugSuffix();
                WebBridgeFragmentSimple fragment = new WebBridgeFragmentSimple();
                fragment.url = url;
                followFragment = fragment;
            } else {
                followFragment = new WebBridgeFragmentSimple();
            }
        }
        tabFragments.add(followFragment);

        if (otherFragment == null) {
            ChannelTabFragment fragment = new ChannelTabFragment();
            // The channel fragment starts with selectedId 1.
            fragment.selectedId = 1;
            otherFragment = fragment;
        }
        tabFragments.add(otherFragment);

        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                tabFragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);
        // With paging off, only label clicks move between pages.
        viewPager.setPagingEnabled(false);

        tab1Label.setOnClickListener(new TabClickListener(this, 0));
        tab3Label.setOnClickListener(new ClickHandler(this, 1));
        tab2Label.setOnClickListener(new ActionClickListener(this, 1));
        tab0Label.setOnClickListener(new TabClickListener(this, 1));

        // Starts on the user page when it exists; otherwise on label 1, which selectTab maps to
        // page 0, the recommend page.
        int initialPage = hasUserTab ? 0 : 1;
        selectTab(initialPage, true);
    }
}
