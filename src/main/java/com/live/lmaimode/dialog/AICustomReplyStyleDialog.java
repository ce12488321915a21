/*
 * Builds a bottom dialog with a tab strip over a two-page pager: the preset page and the custom
 * page. Both pages are the same fragment class, told their mode through their arguments. onCreate
 * creates the pages and gives each one a listener object that holds this dialog. It then swaps
 * each tab's label for a TextView so the selected tab can be drawn in bold. applyStyle pushes one
 * style to whichever pages exist.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.aimode.adapter.AIModeCustomStyleFragment;
import app.aimode.adapter.ReplyStylePagerAdapter;
import app.aimode.ui.CustomReplyStyleCallback;
import app.aimode.ui.CustomReplyStyleListener;
import app.aimode.ui.CustomStyleTabListener;
import app.model10.ItemInfo2;

/**
 * Bottom sheet with two pages of AI reply styles, the preset ones and the user's own, under a tab
 * strip. A style picked on either page is applied to both pages.
 */
public class AICustomReplyStyleDialog extends LMDialogFragmentProxy {

    /**
     * Each tab pairs a title string with the page mode that newPage writes into the page's
     * arguments under modeArgKey.
     */
    public enum PageTab {
        PRESET(R.string.ai_reply_style_tab_preset, AIModeCustomStyleFragment.MODE_DEFAULT),
        CUSTOM(R.string.ai_reply_style_tab_custom, AIModeCustomStyleFragment.MODE_CUSTOM);

        public final int strResId;
        public final int mode;

        PageTab(int strResId, int mode) {
            this.strResId = strResId;
            this.mode = mode;
        }
    }

    public interface Callback {
    }

    public AIEndLiveDialog.EndDrabeVan drabeVan;
    public Callback callback;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AIModeCustomStyleFragment presetFragment;
    public AIModeCustomStyleFragment customFragment;

    public AICustomReplyStyleDialog(AIEndLiveDialog.EndDrabeVan drabeVan, Callback callback) {
        this.drabeVan = drabeVan;
        this.callback = callback;
    }

    /**
     * Both page fields are null until onCreate runs, so a call before then does nothing; after it,
     * the same style reaches both pages.
     */
    public static void applyStyle(AICustomReplyStyleDialog dialog, ItemInfo2 style) {
        if (dialog.presetFragment != null) {
            dialog.presetFragment.applyStyle(style);
        }
        if (dialog.customFragment != null) {
            dialog.customFragment.applyStyle(style);
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = "AICustomReplyStyleDialog";
        builder.setLayoutRes(R.layout.dialog_ai_custom_reply_style);
        builder.gravity = Gravity.BOTTOM;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tabLayout = findViewById2(R.id.ai_reply_style_tabs);
        viewPager = findViewById2(R.id.ai_reply_style_pager);
        // Pages are created anew on each onCreate; preset is added first so it sits at pager
        // position 0 and custom at position 1.
        presetFragment = newPage(PageTab.PRESET);
        presetFragment.callback = new CustomReplyStyleListener(this);
        customFragment = newPage(PageTab.CUSTOM);
        customFragment.callback = new CustomReplyStyleCallback(this);
        List<Fragment> pages = new ArrayList<>();
        pages.add(presetFragment);
        pages.add(customFragment);
        // The adapter uses the hosting fragment's child fragment manager, so the two pages are
        // children of the dialog's fragment.
        viewPager.setAdapter(new ReplyStylePagerAdapter(fragment.getChildFragmentManager(), pages));
        // setupWithViewPager builds the tabs from the adapter's page titles, so the loop below
        // must come after it; before it there are no tabs to restyle.
        tabLayout.setupWithViewPager(viewPager);
        // Each tab's text is copied into a plain TextView set as its custom view; only the tab at
        // the pager's current item (0 on first show) starts bold and selected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView title = new TextView(context);
            title.setText(tab.getText());
            updateTabStyle(title, i == viewPager.getCurrentItem());
            tab.setCustomView(title);
        }
        // The tab listener holds this dialog and is added only after every tab has its TextView.
        tabLayout.addOnTabSelectedListener(new CustomStyleTabListener(this));
    }

    private static AIModeCustomStyleFragment newPage(PageTab tab) {
        AIModeCustomStyleFragment page = new AIModeCustomStyleFragment();
        Bundle args = new Bundle();
        args.putInt(AIModeCustomStyleFragment.modeArgKey, tab.mode);
        page.setArguments(args);
        return page;
    }

    /**
     * Selected tabs get the bold face and the selected state; others get the default face and lose
     * the selected state.
     */
    public void updateTabStyle(TextView title, boolean selected) {
        title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        title.setSelected(selected);
    }
}
