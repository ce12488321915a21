/*
 * Builds the home screen's top bar. It inflates a tab strip plus search, more and left-image
 * buttons, links the strip to a ViewPager, and restyles the bar for special tabs. Two flags,
 * skitSelected and vChatSelected, record which special style is on: hidePagerNavigation and
 * refreshPagerTabs each switch to one style and set its flag, and resetPagerNavigation restores
 * the default once either flag is set. setContext must run first, because it creates the views the
 * other methods null-check. Button clicks go to the MainActivity.NavigationListener behind navigationListener,
 * and one tab click may open a country picker.
 */
package ui.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.media3.common.util.e_2;
import androidx.viewpager.widget.ViewPager;

import app.home2.HomeTabFragment;

import app.dalneza.SearchActivity;

import app.main.MainActivity;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.share3.AppConstants;

import app.ui8.WebViewActivity;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import app.countdown.TabStripView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.World.VideoWorldFra;
import com.beldetia.user.dialog.WorldCountryListDialog;
import com.beldetia.user.skit.HomeTabSkitFragment;
import com.beldetia.user.v_chat.VChatFragment;
import com.beldetia.user.view.navigation.base.AbstractTopNavigation;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.listeners2.CountryPagerController;

import report.ReportManager;

import navigation.NavigationListener;

import ui.skin.widgets.SkinImageView;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class HomeTopNavigation extends AbstractTopNavigation implements View.OnClickListener {

    public static final int defaultIndex = 0;

    public View searchButton;

    public SkinImageView moreButton;

    public TabStripView tabLayout;

    public ViewPager viewPager;

    public SkinImageView topBarLeft;


    /**
     * Set while the skit style from refreshPagerTabs is applied. The methods below never leave it
     * and vChatSelected both true.
     */
    public boolean skitSelected;

    public boolean vChatSelected;

    public HomeTopNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the first page whose fragment is a HomeTabSkitFragment and sets that tab's text to the
     * given color resource. It does nothing before both the strip and the pager exist, or when the
     * adapter is of another type.
     */
    private void setSkitTabSelectColor(int selectColor) {
        if (tabLayout == null || viewPager == null) {
            return;
        }

        if (viewPager.getAdapter() instanceof HomeTabFragment.ViewPagerAdapter && viewPager.getAdapter().getCount() > 0) {
            HomeTabFragment.ViewPagerAdapter adapter = (HomeTabFragment.ViewPagerAdapter) viewPager.getAdapter();
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                if (adapter.getItem(i) instanceof HomeTabSkitFragment) {
                    tabLayout.setTabTextColor(i, ResourceProvider.getInstance().getColor(selectColor));
                    return;
                }
            }
        }

    }

    /**
     * Does the same search as setSkitTabSelectColor, but for the VChatFragment page.
     */
    private void setVChatTabSelectColor(int selectColor) {
        if (tabLayout == null || viewPager == null) {
            return;
        }

        if (viewPager.getAdapter() instanceof HomeTabFragment.ViewPagerAdapter && viewPager.getAdapter().getCount() > 0) {
            HomeTabFragment.ViewPagerAdapter adapter = (HomeTabFragment.ViewPagerAdapter) viewPager.getAdapter();
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                if (adapter.getItem(i) instanceof VChatFragment) {
                    tabLayout.setTabTextColor(i, ResourceProvider.getInstance().getColor(selectColor));
                    return;
                }
            }
        }

    }

    @Override
    public void hidePagerNavigation() {
        // Returns early when the VChat style is already on, so repeated calls do not reapply
        // images.
        if (vChatSelected) {
            return;
        }
        // Clearing skitSelected here lets a later refreshPagerTabs apply its style again.
        skitSelected = false;


        if (topBarLeft != null) {
            topBarLeft.applyImageResource(R.drawable.acz, R.drawable.acz);

        }
        if (moreButton != null) {
            moreButton.applyImageResource(R.drawable.eew, R.drawable.eew);

        }

        // Colors only the VChat tab; the skit tab keeps whatever color it had.
        setVChatTabSelectColor(R.color.adl);
        vChatSelected = true;
    }

    @Override
    public void refreshPagerTabs() {
        // Mirrors hidePagerNavigation: it skips when the skit style is on, and otherwise swaps in
        // its own left image and sets its flag.
        if (skitSelected) {
            return;
        }

        vChatSelected = false;


        if (topBarLeft != null) {
            topBarLeft.applyImageResource(R.drawable.ffq, R.drawable.ffq);

        }
        if (moreButton != null) {
            moreButton.applyImageResource(R.drawable.eew, R.drawable.eew);

        }
        setSkitTabSelectColor(R.color.adl);
        skitSelected = true;
    }

    @Override
    public void resetPagerNavigation() {
        // Runs only when a special style is on. Both flags are cleared together so the next hide
        // or refresh applies in full.
        if (skitSelected || vChatSelected) {
            if (topBarLeft != null) {
                topBarLeft.applyResource(false, R.drawable.lm_skin_top_bar_bg_1556191163, true);

            }
            if (moreButton != null) {
                moreButton.applyResource(false, R.drawable.home_search_icon_1556184825, true);

            }
            // Only the skit tab is set back to rq; a VChat tab colored by hidePagerNavigation is
            // left as is.
            setSkitTabSelectColor(R.color.rq);
            skitSelected = false;
            vChatSelected = false;
        }

    }

    @Override
    public View getPagerTabView(int index) {
        if (tabLayout != null) {
            // Indexes the strip's child views directly. An index past the last tab gets null from
            // getChildAt, as does any call made before setContext.
            return tabLayout.tabContainer.getChildAt(index);
        }
        return null;
    }

    @Override
    public void setContext(Context context) {
        // Stores the context in the inherited field, inflates the layout into this view, and looks
        // up the children by id. The casts assume the layout's views have these types.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ctb, this);
        tabLayout = (TabStripView) findViewById(R.id.djf);
        searchButton = (View) findViewById(R.id.dix);
        moreButton = (SkinImageView) findViewById(R.id.diy);
        topBarLeft = (SkinImageView) findViewById(R.id.jlf);

        // Only the search and more buttons are routed to onClick; topBarLeft gets no click handler
        // here.
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Every path through this listener returns true, and it adds side effects for one tab
        // only.
        tabLayout.setOnTabClickListener(new TabStripView.OnTabClickListener() {
            @Override
            public boolean onTabClick(int position) {

                if (navigationListener != null) {

                    // Assumes navigationListener is a MainActivity.NavigationListener; any other implementation
                    // throws ClassCastException here.
                    HomeTabFragment tabFragment = ((MainActivity.NavigationListener) navigationListener).activity.homeFragment;
                    if (tabFragment == null) {
                        return true;
                    }

                    // Position 0 and negative positions are ignored, so the first tab never opens
                    // the dialog.
                    if (position <= 0) {
                        return true;
                    }

                    // The single encoded byte is XORed with the first key byte only; the second
                    // key byte is never reached.
                    byte[] encoded = {-27};
                    byte[] key = {-47, -65};
                    int i = 0;
                    int i2 = 0;
                    while (i < encoded.length) {
                        if (i2 >= key.length) {
                            i2 = 0;
                        }
                        encoded[i] = (byte) (encoded[i] ^ key[i2]);
                        i++;
                        i2++;
                    }

                    // Only the tab whose getTabNumber equals the decoded value goes on.
                    if (!tabFragment.tabs.get(position).getTabNumber().equals(new String(encoded, StandardCharsets.UTF_8))) {
                        return true;
                    }

                    // The dialog logic runs only when the current page is a VideoWorldFra. Stat
                    // 704 is reported before the fast-click check, so it counts every such click.
                    if (tabFragment.getCurrentFragment() instanceof VideoWorldFra) {
                        StatsReporter.report(704, "");


                        // A click inside the fast-click window of the last accepted one is
                        // dropped, and lastClickTime updates only for accepted clicks.
                        if (CommonsSDK.isFastClick(tabFragment.lastClickTime)) {
                            return true;
                        }

                        tabFragment.lastClickTime = System.currentTimeMillis();

                        VideoWorldFra videoFra = (VideoWorldFra) tabFragment.getCurrentFragment();


                        // Any existing dialog is dismissed first. A new WorldCountryListDialog is
                        // then built and stored on the fragment, replacing the old reference.
                        if (videoFra.isActivityAlive()) {
                            videoFra.dismissCountryDialog();

                            ActivityHelper helper = SessionManager.getInstance().session;
                            FragmentManager childFragmentManager = videoFra.getChildFragmentManager();
                            // Throws if the session helper is null or is not an ActivityLauncher;
                            // the helper is not otherwise used.
                            Objects.requireNonNull((ActivityLauncher) helper);
                            WorldCountryListDialog dialog = new WorldCountryListDialog(childFragmentManager);
                            videoFra.countryDialog = dialog;
                            CountryPagerController.OnCountryPickedListener selectedListener = videoFra.countrySelectedListener;
                            CountryPagerController adapter = dialog.state;
                            // The selection listener is attached only when the new dialog already
                            // has an adapter.
                            if (adapter != null) {
                                adapter.countryPickedListener = selectedListener;
                            }

                            // Showing is skipped once the fragment's state has been saved, so in
                            // that case the dialog is built and stored but not shown.
                            if (!videoFra.isStateSaved()) {
                                WorldCountryListDialog shownDialog = (WorldCountryListDialog) videoFra.countryDialog;
                                FragmentManager fragmentManager = shownDialog.fragmentManager;
                                byte[] encodedTag = {-33, -14, -6, -15, -20, -34, -25, -24, -26, -23, -6, -28, -60, -12, -5, -23, -52, -12, -23, -15, -25, -6};
                                byte[] tagKey = {-120, -99};
                                int j = 0;
                                int j2 = 0;
                                // The show tag is built with the same repeating two-byte key XOR
                                // loop.
                                while (j < encodedTag.length) {
                                    if (j2 >= tagKey.length) {
                                        j2 = 0;
                                    }
                                    encodedTag[j] = (byte) (encodedTag[j] ^ tagKey[j2]);
                                    j++;
                                    j2++;
                                }
                                shownDialog.show(fragmentManager, new String(encodedTag, StandardCharsets.UTF_8));
                            }
                        }
                    }

                }
                return true;
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The search button opens a web page, with a back button, at the web base URL plus the
        // current user's urlPath. Its stat is reported even when there is no listener.
        if (v.getId() == R.id.dix) {

            if (navigationListener != null) {
                WebViewActivity.startWithBackButton(((MainActivity.NavigationListener) navigationListener).activity, AppConstants.getWebBaseUrl() + UserManager.instance.getCurrentUser().urlPath, true);

            }

            StatsReporter.report(105, "");


        } else if (v.getId() == R.id.diy) {

            // The more button sets the report source to 1 and opens SearchActivity from the host's
            // outer activity.
            if (navigationListener != null) {
                MainActivity.NavigationListener host = (MainActivity.NavigationListener) navigationListener;
                ReportManager.getInstance().setSource(1);
                SearchActivity.launch(host.activity);

            }

            StatsReporter.report(104, "");

        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setCurrentIndicatorTab(int tabIndex) {
        // Ignored before setContext has created the strip.
        if (tabLayout != null) {

            tabLayout.setCurrentIndicatorTab(tabIndex);

        }
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // The pager is stored even if setContext has not run, but linking and the posted task then
        // never happen for it.
        this.viewPager = viewPager;
        if (tabLayout != null) {
            tabLayout.setViewPager(viewPager);

            // Posted, so it runs later on the strip's message queue rather than during this call.
            tabLayout.post(new e_2(this, viewPager, 6));
        }
    }
}
