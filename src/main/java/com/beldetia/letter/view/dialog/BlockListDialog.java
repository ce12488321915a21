/*
 * Shows a tabbed pager dialog with two or three list pages, three tab labels, a sliding indicator
 * and an optional admin button, and keeps the indicator and tab styles in step with the selected
 * page. onCreate builds the page list from singleMode and reportEnabled, binds the views, and
 * hands the dialog itself to a posted scroll task and a page-change listener, so those helpers can
 * reach its public fields. query, sourceTag, singleMode, reportEnabled and adminMsgCallback must
 * be set before onCreate, because the pages read them only there. currentPage is the one value
 * both moveIndicator and updateTabStyles read.
 */
package com.beldetia.letter.view.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dialog22.BlockListPageListener;
import app.dialog22.BlockListScrollTask;
import livechat.LiveChatHost;
import app.params.ViewHelper;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;

import com.beldetia.letter.view.adapter.InviteFraListAdapter;
import com.beldetia.letter.view.fragment.AdminMsgListFragment;
import com.beldetia.letter.view.fragment.BannedListFragment;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BlockListDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Holds the pages in pager order. Position 0 is always type 1; the type 2 page is added only
     * in single mode or when reporting is on; the last page is type 3 or the admin list. The click
     * handler maps tabFirst to 0, tabSecond to 1 and tabThird to 2.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public InviteFraListAdapter pagerAdapter;
    /**
     * Selected page index. Both moveIndicator and updateTabStyles read it, so it must be updated
     * before either is called.
     */
    public int currentPage = 0;
    public int initialPage = 0;
    public ViewPager pager;
    public View indicator, container;
    public LMTextView tabFirst, tabThird, tabSecond;
    public RemoteImageView adminButton;

    public String query = "";
    /**
     * When true, all three pages are banned lists (types 1, 2 and 3) and the admin button is
     * hidden. When false, the last page is the admin message list and the button is shown.
     */
    public boolean singleMode = true;
    public boolean reportEnabled = false;
    public boolean adminEnabled;
    public String sourceTag = "";
    /**
     * While this animator is running, tab clicks are only tracked and do not change the page.
     */
    public ObjectAnimator tabAnimator;
    public AdminMsgListFragment.SelectionListener adminMsgCallback;

    /**
     * Places the indicator in the middle of the current page's share of the width. Example at
     * density 2, not single mode, width 1080 px: 1080 - 68 = 1012; 1012 / 3 pages = 337 (integer
     * division); offset is 168 - 9 = 159; page 1 gives 337 + 159 = 496. fragments must already be
     * filled by onCreate, because the width is divided by its size.
     */
    public final void moveIndicator(int containerWidthPx) {
        if (indicator == null) return;
        // The 34dp is subtracted only when singleMode is false, which is the same case in which
        // the admin button is visible.
        int totalWidthPx = containerWidthPx - (singleMode ? 0 : ScreenUtils.dpToPixelsRounded(34.0f));

        int widthPerSection = totalWidthPx / fragments.size();
        int indicatorHalfWidth = ScreenUtils.dpToPixelsRounded(4.5f);
        // Half a section minus 4.5dp centres the indicator in its section, given that the
        // indicator is 9dp wide.
        int offsetInSection = (widthPerSection / 2) - indicatorHalfWidth;
        indicator.setTranslationX(currentPage * widthPerSection + offsetInSection);
    }


    /**
     * Page 0 highlights tabFirst, page 2 highlights tabThird, and any other value, including 1,
     * highlights tabSecond. The highlighted tab gets colour rm, size 18 and bold; the others get
     * cj, 14 and regular.
     */
    public final void updateTabStyles() {
        if (currentPage == 0) {
            ViewHelper.setTextColorRes(R.color.rm, tabFirst);
            ViewHelper.setTextColorRes(R.color.cj, tabThird);
            ViewHelper.setTextColorRes(R.color.cj, tabSecond);
            tabFirst.setTextSize(18);
            tabThird.setTextSize(14);
            tabSecond.setTextSize(14);
            tabFirst.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            tabThird.setTypeface(android.graphics.Typeface.DEFAULT);
            tabSecond.setTypeface(android.graphics.Typeface.DEFAULT);
        } else if (currentPage == 2) {
            ViewHelper.setTextColorRes(R.color.cj, tabFirst);
            ViewHelper.setTextColorRes(R.color.rm, tabThird);
            ViewHelper.setTextColorRes(R.color.cj, tabSecond);
            tabFirst.setTextSize(14);
            tabThird.setTextSize(18);
            tabSecond.setTextSize(14);
            tabFirst.setTypeface(Typeface.DEFAULT);
            tabThird.setTypeface(Typeface.DEFAULT_BOLD);
            tabSecond.setTypeface(Typeface.DEFAULT);
        } else {
            ViewHelper.setTextColorRes(R.color.cj, tabFirst);
            ViewHelper.setTextColorRes(R.color.cj, tabThird);
            ViewHelper.setTextColorRes(R.color.rm, tabSecond);
            tabFirst.setTextSize(14);
            tabThird.setTextSize(14);
            tabSecond.setTextSize(18);
            tabFirst.setTypeface(Typeface.DEFAULT);
            tabThird.setTypeface(Typeface.DEFAULT);
            tabSecond.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * The dialog id is built at runtime by XORing each data byte with the two-byte key in turn
     * (index modulo 2). The dialog uses layout abm at full width and 384dp high, with dimAmount
     * set to 0.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] key = new byte[]{-80, -23};
        byte[] data = new byte[]{-15, -115, -35, -128, -34, -128, -61, -99, -62, -120, -60, -122, -62, -71, -33, -103, -59, -103};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.abm, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPixelsRounded(384));
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.dimAmount = 0.0F;
        return dialogBuilder.build();
    }

    /**
     * Passes the whole new screen width, converted from dp to px, to moveIndicator as the
     * container width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        moveIndicator(ScreenUtils.dpToPixelsRounded(newConfig.screenWidthDp));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared first so that a second onCreate on the same instance does not add the pages
        // twice.
        fragments.clear();

        BannedListFragment fraBlock = BannedListFragment.newInstance(query, sourceTag, 1);
        fragments.add(fraBlock);

        // The integer passed to newInstance is the list type: 1 always, 2 only in this case, and 3
        // only in single mode.
        if (singleMode || reportEnabled) {
            fragments.add(BannedListFragment.newInstance(query, sourceTag, 2));
        }
        Fragment thirdFra;
        if (singleMode) {
            thirdFra = BannedListFragment.newInstance(query, sourceTag, 3);
            fragments.add(thirdFra);
        } else {
            AdminMsgListFragment adminFra = new AdminMsgListFragment();
            adminFra.pageKey = sourceTag;
            adminFra.listener = adminMsgCallback;
            thirdFra = adminFra;
            fragments.add(thirdFra);
        }

        pagerAdapter = new InviteFraListAdapter(getFragmentManager(), fragments);

        pager = (ViewPager) findViewById2(R.id.mef);
        container = findViewById2(R.id.fhu);
        indicator = findViewById2(R.id.bct);
        tabFirst = (LMTextView) findViewById2(R.id.ljk);
        tabThird = (LMTextView) findViewById2(R.id.lhs);
        tabSecond = (LMTextView) findViewById2(R.id.lif);
        adminButton = (RemoteImageView) findViewById2(R.id.bim);

        // Hides the second tab in exactly the case where no second page was added.
        if (!singleMode && !reportEnabled) tabSecond.setVisibility(View.GONE);
        if (singleMode) {
            adminButton.setVisibility(View.GONE);
        } else {
            adminButton.setVisibility(View.VISIBLE);
        }
        if (singleMode) tabThird.setAppText(R.string.hv);
        else tabThird.setAppText(R.string.jpc);

        tabFirst.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        adminButton.setOnClickListener(this);

        // The scroll task is queued on the container and runs on the UI thread after this method
        // has returned.
        container.post(new BlockListScrollTask(this));

        // A limit of 2 keeps the neighbouring pages alive on both sides of the current page, so
        // all three pages stay created.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new BlockListPageListener(this));

        // Sets the styling for the starting value of currentPage.
        updateTabStyles();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ljk) {
            if (tabAnimator != null && tabAnimator.isRunning()) {
                // Tracked here because the early return skips the tracking call at the end of
                // onClick.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            StatsReporter.report(161016, "");
            pager.setCurrentItem(0);
        } else if (v.getId() == R.id.lhs) {
            if (tabAnimator != null && tabAnimator.isRunning()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The third tab always targets position 2, whichever fragment sits there.
            pager.setCurrentItem(2);
            if (reportEnabled) {
                StatsReporter.report(161018, "");
            }
        } else if (v.getId() == R.id.lif) {
            if (tabAnimator != null && tabAnimator.isRunning()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            pager.setCurrentItem(1);
            StatsReporter.report(161014, "");
        } else if (v.getId() == R.id.bim) {
            StatsReporter.report(161013, "");
            if (adminMsgCallback != null) {
                // The cast assumes the callback is LiveChatHost.AdminMsgCallbackImpl; any other
                // implementation throws ClassCastException. The host then hides the block list and
                // opens the admin message list, passing reportEnabled on.
                LiveChatHost.AdminMsgCallbackImpl callbackImpl = (LiveChatHost.AdminMsgCallbackImpl) adminMsgCallback;
                callbackImpl.host.showBlockList(false, false);
                callbackImpl.host.showAdminMsgList(true, reportEnabled);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
