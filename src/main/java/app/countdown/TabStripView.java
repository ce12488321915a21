/*
 * Shows a row of tab titles in a horizontally scrolling strip and keeps the selected tab centered
 * and styled. Each tab view in tabContainer carries a TabViewHolder as its tag, and tabs must hold
 * one entry per child in the same order. Tab clicks, page changes from the attached ViewPager and
 * layout changes all end in scrollToTab followed by updateTabStates. updateTabStates rebinds every
 * holder with its entry, its index and whether it is selected.
 */
package app.countdown;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.data.CopyableEntry;

import app.core3.AppManager;

import app.util3.ScreenUtils;

import app.res.ResourceProvider;

import app.live.callback3.GiftPanelListener;

public class TabStripView extends HorizontalScrollView implements View.OnClickListener {
    public ViewPager viewPager;
    public Context context;
    public List<CopyableEntry> tabs;
    public LinearLayout tabContainer;
    public OnTabClickListener tabClickListener;
    public LayoutInflater inflater;

    public ViewPager.OnPageChangeListener pageChangeListener;
    public TabViewProvider tabViewProvider;
    public int[] indicatorColors;
    public int textColorRes;
    public int indicatorTab = -1;

    /** Hears a tab click; returning false keeps the pager on its current page. */
    public interface OnTabClickListener {
        default boolean onTabClick(int position) {
            return true;
        }
    }

    public interface TabClickListener extends OnTabClickListener {
    }

    public interface TabSwitchListener extends OnTabClickListener {
        boolean onTabSelect(int index);

        @Override
        default boolean onTabClick(int position) {
            return onTabSelect(position);
        }
    }

    public interface OnTabSelectListener extends OnTabClickListener {
        boolean onTabSelected(int position);

        @Override
        default boolean onTabClick(int position) {
            return onTabSelected(position);
        }
    }

    /** Builds the view of one page's tab when the strip fills itself from its pager. */
    public interface TabViewProvider {
        View createTabView(ViewGroup parent, int position, PagerAdapter adapter);
    }

    public TabStripView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setHorizontalScrollBarEnabled(false);
        this.tabContainer = new LinearLayout(context);
        // Orientation 0 is horizontal, and -1 for both sizes is MATCH_PARENT.
        this.tabContainer.setOrientation(0);
        addView(this.tabContainer, new FrameLayout.LayoutParams(-1, -1));
    }

    public final void updateTabStates(int selectedPosition) {
        // A null container or list, or a count mismatch between tabs and child views, leaves every
        // tab as it was.
        if (this.tabContainer == null || this.tabs == null || this.tabs.size() != this.tabContainer.getChildCount()) {
            return;
        }
        int i = 0;
        while (i < this.tabContainer.getChildCount()) {
            View tabView = this.tabContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            // Children without a TabViewHolder tag are skipped but still use up an index.
            if (!(tabView == null || tabView.getTag() == null || !(tabView.getTag() instanceof TabViewHolder))) {
                ((TabViewHolder) tabView.getTag()).bind(this.tabs.get(i), selected, i);
            }
            i++;
        }
    }

    // Scrolls so that the tab at the given position is centered on screen
    public final void scrollToTab(int position) {
        if (this.tabContainer == null) {
            return;
        }
        View view = this.tabContainer.getChildAt(position);
        if (view != null) {
            // Centers by subtracting half the tab width from half the screen width: on a 1080 px
            // screen, a 200 px tab at left 900 gives offset 440 and scroll x 460. Before layout
            // the tab width is 0, and onLayout repeats the scroll once sizes change.
            int offset = (AppManager.ready ? ScreenUtils.displayMetrics.widthPixels : ScreenUtils.displayMetrics.widthPixels) / 2 - (view.getWidth() / 2);
            int targetX = view.getLeft() - offset;
            smoothScrollTo(targetX, 0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null && v.getTag() != null && (v.getTag() instanceof TabViewHolder)) {
            // The position was stored by the holder's last bind. The listener must be a
            // GiftPanelListener, since it is cast before its panel selects the tab.
            int position = ((TabViewHolder) v.getTag()).position;
            if (this.tabClickListener != null) {
                ((GiftPanelListener) this.tabClickListener).panel.selectTab(position);
            }
            setCurrentItem(position);
        }
        // Reports every click to the SensorsData tracker, including clicks on views without a
        // holder.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Syncs with the pager after a size or position change, once the tab widths needed for
        // centering are known.
        if (changed && this.viewPager != null) {
            int selectedIndex = this.viewPager.getCurrentItem();
            scrollToTab(selectedIndex);
            updateTabStates(selectedIndex);
        }
    }

    public void setCurrentItem(int position) {
        scrollToTab(position);
        updateTabStates(position);
        if (this.tabs == null) {
            setCurrentIndicatorTab(position);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public int getTabCount() {
        return tabContainer.getChildCount();
    }

    public View getTabView(int position) {
        return tabContainer.getChildAt(position);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrollStateChanged(state);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the strip in step whenever the pager's selected page changes.
                    TabStripView.this.setCurrentItem(position);
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            });
            if (this.tabs == null) {
                populatePageTabs();
            }
        }
    }

    /** Fills the strip with one tab per pager page, from tabViewProvider or the page titles. */
    public void populatePageTabs() {
        PagerAdapter adapter = this.viewPager == null ? null : this.viewPager.getAdapter();
        this.tabContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (this.tabViewProvider != null) {
                tab = this.tabViewProvider.createTabView(this.tabContainer, i, adapter);
            } else {
                LMTextView title = new LMTextView(this.context);
                title.setGravity(android.view.Gravity.CENTER);
                CharSequence text = adapter.getPageTitle(i);
                title.setText(text == null ? "" : text);
                if (this.textColorRes != 0) {
                    title.setTextColor(ResourceProvider.getInstance().getColor(this.textColorRes));
                }
                tab = title;
            }
            if (tab == null) {
                continue;
            }
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener == null || tabClickListener.onTabClick(position)) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            this.tabContainer.addView(tab, new LinearLayout.LayoutParams(-2, -1));
        }
        setCurrentIndicatorTab(this.viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCustomTabView(TabViewProvider provider) {
        this.tabViewProvider = provider;
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.indicatorColors = colors;
        setCurrentIndicatorTab(this.indicatorTab);
    }

    /** Colours every page tab's title with the given colour resource. */
    public void setTextColor(int colorRes) {
        this.textColorRes = colorRes;
        int color = ResourceProvider.getInstance().getColor(colorRes);
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            View tab = this.tabContainer.getChildAt(i);
            if (tab instanceof android.widget.TextView) {
                ((android.widget.TextView) tab).setTextColor(color);
            }
        }
    }

    public void setTabTextColor(int position, int color) {
        View tab = this.tabContainer.getChildAt(position);
        if (tab instanceof android.widget.TextView) {
            ((android.widget.TextView) tab).setTextColor(color);
        }
    }

    /** Marks the tab at tabIndex with the indicator colour and scrolls it into view. */
    public void setCurrentIndicatorTab(int tabIndex) {
        this.indicatorTab = tabIndex;
        if (this.indicatorColors == null || this.indicatorColors.length == 0) {
            scrollToTab(tabIndex);
            return;
        }
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            View tab = this.tabContainer.getChildAt(i);
            if (tab != null && tab.getTag() == null) {
                int color = this.indicatorColors[i % this.indicatorColors.length];
                tab.setBackgroundColor(i == tabIndex ? color : 0);
            }
        }
        scrollToTab(tabIndex);
    }

    public static class TabViewHolder {
        public LMTextView titleView;
        public int position;

        public TabViewHolder(View itemView) {
            this.titleView = (LMTextView) itemView.findViewById(R.id.jlj);
        }

        public void bind(CopyableEntry tab, boolean isSelected, int position) {
            if (tab == null) {
                return;
            }
            // A null tab returns before this line, so position and appearance keep their previous
            // values.
            this.position = position;
            // 0 is View.VISIBLE.
            this.titleView.setVisibility(0);
            this.titleView.setAppText(tab.name);
            this.titleView.setTextColor(ResourceProvider.getInstance().getColor(isSelected ? R.color.jq : R.color.jp));
            if (isSelected) {
                this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                this.titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
