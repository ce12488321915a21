/*
 * Shows a rank panel as a dialog holding two pages in a ViewPager with a tab strip. In onCreate it
 * reads the screen orientation once and uses it to choose where the window sits, its size and
 * whether the placeholder image shows. It then builds one ObsSceneRankFragment per tab and hands
 * them to RankPagerAdapter. A delayed task posted on the main-thread handler is cleared again in
 * onDestroy.
 */
package com.galvatix.video.chat.presenter.alverel;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import animation2.TaskRunnable;

import app.core3.AppManager;
import app.aitools.listeners.CallbackDispatcher;
import app.util3.ScreenUtils;
import app.layout.ViewMarginParams;
import app.alverel.listeners.ObsPageChangeListener;
import listeners.ObsPagerListener;
import app.res.ResourceProvider;
import app.util.LocaleUtils;
import app.widget.ShapeImageView;

import app.countdown.TabStripView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.galvatix.video.chat.presenter.alverel.viewmodel.AlveRelDialogViewModel;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import ui.statusbar.StatusBarHeightProvider;

public class ObsSceneRankDialog extends LMDialogFragmentProxy {

    public TabStripView tabLayout;
    public ViewPager viewPager;
    /**
     * Set once in onCreate and read later in the same method; it stays false when no configuration
     * is available, so the portrait layout is the default.
     */
    public boolean landscape = false;
    public ShapeImageView placeholderView;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread; onDestroy drops anything
     * still queued here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = decode(new byte[]{}, new byte[]{62, -84});
        builder.setLayoutRes(R.layout.xj);
        // A zero dim amount leaves whatever is behind the dialog undimmed.
        builder.dimAmount = 0f;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
        if (configuration != null) {
            landscape = configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        }
        // Landscape anchors the panel to a side: END for right-to-left layouts and START
        // otherwise, with its own window animation. Portrait anchors it to the bottom.
        if (landscape) {
            if (LocaleUtils.isRtlLayout()) {
                ((WindowHelper) getWindow()).setGravity(Gravity.END);
            } else {
                ((WindowHelper) getWindow()).setGravity(Gravity.START);
            }
            ((WindowHelper) getWindow()).setWindowAnimations(R.style.nk);
        } else {
            ((WindowHelper) getWindow()).setGravity(Gravity.BOTTOM);
        }
        int statusBarHeight = StatusBarHeightProvider.getStatusBarHeight();
        AppManager.getAppContext();
        int deviceHeight = ScreenUtils.displayMetrics.heightPixels;
        AppManager.getAppContext();
        int deviceWidth = ScreenUtils.displayMetrics.widthPixels;
        // In portrait the panel is 58% of the screen height, e.g. 0.58 × 2400 = 1392 px, cast down
        // to an int. In landscape, with heightPixels 1080 and a 63 px status bar, it is 1017 px
        // tall and 1080 px wide, because the width reuses the height value.
        int dlgHeight = landscape ? (deviceHeight - statusBarHeight) : (int) (0.58f * deviceHeight);
        int dlgWidth = landscape ? deviceHeight : deviceWidth;
        ((WindowHelper) getWindow()).getDialogView().setLayoutParams(new ViewMarginParams(dlgWidth, dlgHeight));
        ((WindowHelper) getWindow()).getDialogView().setBackground(null);
        tabLayout = (TabStripView) findViewById2(R.id.jfl);
        placeholderView = (ShapeImageView) findViewById2(R.id.euo);
        viewPager = (ViewPager) findViewById2(R.id.mec);

        // The placeholder image is hidden in landscape and shown in portrait, following the same
        // flag that chose the window gravity.
        if (landscape) {
            placeholderView.setVisibility(View.GONE);
        } else {
            placeholderView.setVisibility(View.VISIBLE);
        }

        AlveRelDialogViewModel viewModel = (AlveRelDialogViewModel) com.google.android.gms.measurement.internal.a_2.c(AlveRelDialogViewModel.class);
        viewPager.setOnPageChangeListener(new ObsPagerListener(this));
        // Runs 200 ms later on the main thread unless onDestroy removes it first.
        handler.postDelayed(new TaskRunnable(this, 6), 200L);

        // Tab 1 is rank type 1, which fetches and shows the ranking list. Tab 2 takes the
        // fragment's other branch, which shows the rules text.
        ObsSceneRankFragment obsSceneRankFragment_tab1 = ObsSceneRankFragment.newInstance(1, null, null);
        ObsSceneRankFragment obsSceneRankFragment_tab2 = ObsSceneRankFragment.newInstance(2, null, null);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(obsSceneRankFragment_tab1);
        fragments.add(obsSceneRankFragment_tab2);

        ArrayList<String> titles = new ArrayList<String>();
        titles.add(ResourceProvider.getInstance().getString(R.string.gsj));
        titles.add(ResourceProvider.getInstance().getString(R.string.gsk));
        // The titles are added in the same order as the fragments, because the adapter looks both
        // up by the same position.
        RankPagerAdapter adapter = new RankPagerAdapter(getFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so switching tabs keeps each fragment's view instead of
        // rebuilding it.
        viewPager.setOffscreenPageLimit(2);

        // The adapter must already be set on the pager at this point, because the tab strip takes
        // its pages from it.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ObsPageChangeListener(this));

        // Only the first tab gets a callback. The second tab's callback field stays null.
        obsSceneRankFragment_tab1.callback = new CallbackDispatcher(this, 4);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed task posted in onCreate.
        handler.removeCallbacksAndMessages(null);
    }

    // XOR-decodes data with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Serves pages straight from the lists given to it. Both lists are held by reference and are
     * never copied.
     */
    public static class RankPagerAdapter extends FragmentPagerAdapter {

        public ArrayList<Fragment> fragments;
        public ArrayList<String> titles;

        public RankPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments, ArrayList<String> titles) {
            super(fragmentManager);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if titles has fewer entries than fragments, since positions run up to
            // getCount() - 1.
            return titles.get(position);
        }
    }
}
