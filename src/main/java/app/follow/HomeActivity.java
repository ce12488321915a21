/*
 * Two-page screen: a feed page and a shop page in a ViewPager bound to a tab strip, under a header
 * whose colours and icons switch with the selected page. onCreate builds the TabItem2 list and
 * gives it to TabsAdapter. It reads a stored page index, resets it to 0 when it is past the last
 * page, selects that page and paints the matching tab colours. updateTabColors styles page 0 one
 * way and every other page another way. setBackgroundAlpha blends the header and status bar toward
 * white. Click handling and the forwarding of activity results to a tagged fragment work as on the
 * grid list screen.
 */
package app.follow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.widget.ShapeImageView;

import app.session.UserManager;

import app.countdown.TabStripView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui2.UiUtils;

import app.ui4.PageChangeListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.DeviceChecks;
import app.util.ActivityLauncher;

import app.callback4.ActivityResultHandler;

import app.res.ResourceProvider;

import ui.statusbar.StatusBarHelper;

import app.text.StringUtils2;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public FeedFragment homeFragment;
    public ShopFragment secondFragment;
    public TabStripView tabLayout;
    public static final int INITIAL_TAB = 0;
    public int pageIndex;
    public List<TabItem2> tabItems = new ArrayList<>();
    public ViewPager viewPager;

    public ShapeImageView tab0Icon;
    public ShapeImageView tab1Icon;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }
    public ConstraintLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccf);
        // 设置状态栏背景透明
        StatusBarHelper.setTranslucentStatusBar(this, true, 0);

        // The feed fragment gets a FeedTabListener built with this activity as its callback.
        homeFragment = new FeedFragment();
        homeFragment.callback = new FeedTabListener(this);
        // Insertion order fixes page positions: feed is page 0 and shop is page 1.
        tabItems.add(new TabItem2(ResourceProvider.getInstance().getString(R.string.frv), homeFragment, 0));

        secondFragment = new ShopFragment();
        tabItems.add(new TabItem2(ResourceProvider.getInstance().getString(R.string.fso), secondFragment, 1));

        String countStr = DeviceChecks.firstText;
        // Decodes the keys used to read the stored tab index.
        byte[] nameData = {};
        byte[] nameKey = {-19, -80};
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
        }
        String prefsName = new String(nameData, StandardCharsets.UTF_8);
        byte[] keyData = {};
        byte[] keyKey = {120, -87};
        for (int i = 0, k = 0; i < 11; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            keyData[i] ^= keyKey[k];
        }
        // Reads the stored page index under the decoded name and key, passing 0 as the fallback
        // value.
        int pageIndex = StringUtils2.getInt(prefsName, new String(keyData, StandardCharsets.UTF_8), 0);

        //适配沉浸式状态栏
        rootLayout = findViewById(R.id.gkh);
        // The existing margin is adjusted only when the root's params are ConstraintLayout params;
        // other params are left alone.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).topMargin = StatusBarHelper.getStatusBarHeight(this);
        }

        ((ShapeImageView) findViewById(R.id.eoe)).setOnClickListener(this);
        ((ShapeImageView) findViewById(R.id.eof)).setOnClickListener(this);


        tabLayout = (TabStripView) findViewById(R.id.gkm);
        viewPager = (ViewPager) findViewById(R.id.gkn);
        // These are the same eoe and eof views given click listeners above, so updateTabColors
        // restyles the back and sign-out buttons.
        tab0Icon = (ShapeImageView) findViewById(R.id.eoe);
        tab1Icon = (ShapeImageView) findViewById(R.id.eof);
        // The constructor does not use its second argument; the item list is assigned right after,
        // before the adapter reaches the pager.
        TabsAdapter tabsAdapter = new TabsAdapter(getSupportFragmentManager(), null);
        tabsAdapter.items = tabItems;
        viewPager.setAdapter(tabsAdapter);
        // PageChangeListener is built with this activity.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // A stored index past the last page, such as 2 with two items, falls back to page 0.
        if (pageIndex >= tabItems.size()) {
            pageIndex = 0;
        }
        viewPager.setCurrentItem(pageIndex);
        // The strip is bound after the pager has both its adapter and its current item.
        tabLayout.setViewPager(viewPager);
        // Starts with a fully transparent header; this has an effect only when the root has a
        // background.
        setBackgroundAlpha(0);
        updateTabColors(pageIndex);
    }

    /**
     * Page 0 gets the first colour and icon set; every other index gets the second.
     */
    public final void updateTabColors(int pageIndex) {
        if(pageIndex == 0){
            tabLayout.setTextColor(R.color.ln);
            tabLayout.invalidate();
            tabLayout.setSelectedIndicatorColors(ResourceProvider.getInstance().getColor(R.color.ke));
            tab0Icon.setImageResource(R.drawable.tl);
            tab1Icon.setImageResource(R.drawable.dxk);
        }else{
            tabLayout.setTextColor(R.color.adl);
            tabLayout.setSelectedIndicatorColors(ResourceProvider.getInstance().getColor(R.color.adl));
            tab0Icon.setImageResource(R.drawable.fps);
            tab1Icon.setImageResource(R.drawable.dxl);
        }
    }


    /**
     * Clamps alpha to 0..255: 300 becomes 255 and -5 becomes 0. It then applies white with that
     * alpha to both the root and the status bar. Nothing happens when the root or its background
     * is null.
     */
    public final void setBackgroundAlpha(int alpha) {
        if (rootLayout != null && rootLayout.getBackground() != null) {
            if (alpha > 255) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }
            rootLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            StatusBarHelper.setStatusBarColor(this,Color.argb(alpha, 255, 255, 255));
        }
    }





    /**
     * Results go to the fragment found by the decoded tag, and only when it implements
     * ActivityResultHandler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        // Decodes the tag of the fragment that handles the result.
        byte[] tagData = {};
        byte[] tagKey = {-113, -84};
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        Fragment fragment = fm.findFragmentByTag(new String(tagData, charset));
        if (fragment != null && fragment instanceof ActivityResultHandler) {
            ((ActivityResultHandler) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The eoe button closes the screen. The eof button passes the current token to signOut on
        // the session helper, cast to ActivityLauncher. Every click is then tracked.
        if(viewId == R.id.eoe){
            finish();
        }else if(viewId == R.id.eof){
            ActivityHelper session = SessionManager.getInstance().session;
            String token = UserManager.instance.getToken();
            ((ActivityLauncher) session).signOut(this, token);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Pairs a page title with its fragment; TabsAdapter reads both by position.
     */
    public static class TabItem2 {
        public String title;
        public Fragment fragment;

        public TabItem2(String title, Fragment fragment, int pageIndex) {
            this.title = title;
            this.fragment = fragment;
        }
    }


    /**
     * Inner adapter whose page count, fragments and titles all come from items, so one list keeps
     * them aligned.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        public List<TabItem2> items = new ArrayList<>();

        public TabsAdapter(FragmentManager fm, UiUtils uiUtils) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).title;
        }
    }
}
