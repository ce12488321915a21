/*
 * Bottom dialog with an exchange page and, when the item's badge field is 1, a give page, shown in
 * a ViewPager under two text tabs. The constructor fixes tabWidth. onCreate builds the PageInfo
 * list, wires the tab clicks and the pager, and renders the labels through updateTabStyles from
 * selectedIndex. Tab clicks only move the pager, BagPageChangeListener listens for page changes,
 * and tab clicks are ignored while animator is running. Every click is reported once to
 * SensorsDataAutoTrackHelper.
 */
package com.beldetia.user.bag.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialog12.BagPageChangeListener;
import app.live.model.LiveTaskItem;
import dimen.DimenUtils;
import app.res.ResourceProvider;
import app.crash.ViewUtils;
import app.util3.ScreenUtils;

import com.beldetia.user.bag.game.LMBagBombExchangeFragment;
import com.beldetia.user.bag.game.LMBagBombGiveFragment;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LMProExchangeOrGiveDialog extends LMDialogFragmentProxy implements View.OnClickListener
{
    public ViewPager pager;
    public LiveTaskItem bagInfo;
    public List<PageInfo> pages;
    public View exchangeTab;
    public View giveTab;
    public View divider;
    public TextView exchangeLabel;
    public TextView giveLabel;
    /**
     * Index of the highlighted tab, 0 for exchange and 1 for give; updateTabStyles reads it.
     */
    public int selectedIndex;
    public ObjectAnimator animator;
    public int previousIndex;
    /**
     * Width of one of two columns in pixels, used to place the divider.
     */
    public int tabWidth;
    public LMBagBombExchangeFragment exchangeFragment;
    public LMBagBombGiveFragment giveFragment;

    public LMProExchangeOrGiveDialog(LiveTaskItem bag)
    {
        this.pages = new ArrayList<>();
        this.selectedIndex = 0;
        this.previousIndex = 0;
        bagInfo = bag;
        // The constructor passes 160, the real screen width and 2 to
        // DimenUtils.computeColumnWidth.
        this.tabWidth = DimenUtils.computeColumnWidth(160.0f, ScreenUtils.getRealWidth(), 2);
    }

    /**
     * Serves fragments straight from a PageInfo list. The list made here is swapped for the
     * dialog's own pages before the adapter is attached.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        public List<PageInfo> pages;

        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
            pages = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the same stored fragment instance for a position every time.
            return pages.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return pages.get(position).title;
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }
    }

    @Override
    public Dialog2 createDialog(Context context)
    {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The builder id is made by XORing each byte with a two-byte mask that repeats.
        byte[] idData = {66, -89, 94, -104, 97, -81, 118, -119, 102, -117, 96, -115, 107, -91, 124, -83, 103, -100, 107};
        byte[] idMask = {14, -22};
        int maskIndex = 0;
        for (int i = 0; i < idData.length; i++, maskIndex++)
        {
            if (maskIndex >= idMask.length)
            {
                maskIndex = 0;
            }
            idData[i] ^= idMask[maskIndex];
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        // Anchored to the bottom and stretched across, at full real screen width and 576dp high.
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.setCanceledOnTouchOutside(true);
        builder.setLayout(R.layout.cbp, ScreenUtils.getRealWidth(), ScreenUtils.dpToPixelsRounded(576.0F));
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ((WindowHelper) getWindow2()).setLayoutMode(3);
        // With no bagInfo no pages are added, and the pager stays empty.
        if (bagInfo != null)
        {
            exchangeFragment = new LMBagBombExchangeFragment();
            exchangeFragment.bomb = bagInfo;
            pages.add(new PageInfo(ResourceProvider.getInstance().getString(R.string.fji), exchangeFragment, 0));
            // The give page exists only when bagInfo.badge is 1. The same test below shows the
            // give tab, so a visible give tab always has page 1 behind it.
            if (bagInfo.badge == 1)
            {
                giveFragment = new LMBagBombGiveFragment();
                giveFragment.bomb = bagInfo;
                pages.add(new PageInfo(ResourceProvider.getInstance().getString(R.string.fjm), giveFragment, 1));
            }
        }
        pager = (ViewPager) findViewById2(R.id.gkn);
        exchangeTab = findViewById2(R.id.fbi);
        exchangeTab.setOnClickListener(this);
        giveTab = findViewById2(R.id.fck);
        giveTab.setOnClickListener(this);

        divider = findViewById2(R.id.bct);
        exchangeLabel = (TextView) findViewById2(R.id.ljv);
        giveLabel = (TextView) findViewById2(R.id.lkr);
        if (bagInfo != null && bagInfo.badge == 1)
        {
            giveTab.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
            // The margin is half a tab width minus half of 12dp. Example: tabWidth 540 and 12dp as
            // 36px gives 270 - 18 = 252px.
            params.setMarginStart((tabWidth / 2) - (ScreenUtils.dpToPixelsRounded(12.0F) / 2));
            divider.setLayoutParams(params);
        }
        else
        {
            giveTab.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getFragmentManager());
        // The adapter shares this.pages, so the list must be complete before setAdapter.
        adapter.pages = this.pages;
        this.pager.setAdapter(adapter);
        this.pager.addOnPageChangeListener(new BagPageChangeListener(this));
        // Together with updateTabStyles at selectedIndex 0, the dialog opens with exchange
        // highlighted.
        this.pager.setCurrentItem(0);
        findViewById2(R.id.egd).setOnClickListener(this);
        updateTabStyles();
    }

    public static class PageInfo
    {
        public String title;
        public Fragment fragment;

        public PageInfo(String title, Fragment fragment, int type)
        {
            this.title = title;
            this.fragment = fragment;
        }
    }

    public final void updateTabStyles()
    {
        // The selected label gets color zx, bold, 18sp, and the other gets zy, normal, 14sp. A
        // selectedIndex other than 0 or 1 leaves the styles unchanged.
        if (selectedIndex == 0)
        {
            ViewUtils.setTextColorRes(R.color.zx, exchangeLabel);
            exchangeLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ViewUtils.setTextColorRes(R.color.zy, giveLabel);
            giveLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            giveLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            exchangeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        else if (selectedIndex == 1)
        {
            ViewUtils.setTextColorRes(R.color.zy, exchangeLabel);
            ViewUtils.setTextColorRes(R.color.zx, giveLabel);
            exchangeLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            giveLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            giveLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            exchangeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int id = v.getId();
        // egd closes the dialog, and fbi and fck move the pager to page 0 or 1.
        if (id == R.id.egd)
        {
            this.dismiss();
        }
        else if (id == R.id.fbi)
        {
            // While animator runs the click is reported and dropped, so no tab switch starts
            // mid-animation.
            if (animator != null && animator.isRunning())
            {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            this.pager.setCurrentItem(0);
        }
        else if (id == R.id.fck)
        {
            if (animator != null && animator.isRunning())
            {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            this.pager.setCurrentItem(1);
        }
        // Every path reports the click exactly once; the early returns report it themselves.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
