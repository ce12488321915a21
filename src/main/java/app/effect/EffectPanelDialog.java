/*
 * Builds a bottom effect panel whose ViewPager holds up to four pages: recent stickers, beauty,
 * filters and stickers. The caller fills the public fields (filter list, stickers, beauty values,
 * ready flag, listener) and then calls setupPages, which runs once from onCreate and can be run
 * again later. setupPages keeps the loading view up until every needed input is present, then
 * builds the fragments, reverses their order and binds them to the pager and tab strip. Clicks and
 * beauty changes in the pages come back through local callbacks that update selectedFilterIndex or
 * beautyData before passing on to the EffectPanelListener.
 */
package app.effect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.countdown.TabStripView;

import com.beldetia.filter.view.BeautyFragment;
import com.beldetia.filter.view.FilterFragment;
import com.beldetia.filter.view.FilterItemView;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.live.room.BaseActivity;
import app.util.StatsReporter;

import beauty.BeautyConfig;
import app.ui9.FilterItem;

import app.res.ResourceProvider;

/**
 * Dialog wrapper that owns the pager, the fragments it shows and the filter selection state that
 * all the filter and recent-sticker callbacks share.
 */
public class EffectPanelDialog extends LMDialogFragmentProxy {

    /**
     * Callbacks the host gets for page switches, sticker clicks, beauty edits and filter
     * selection.
     */
    public interface EffectPanelListener {
        void onPageSelected(int position);

        void onStickerSelected(View view, StickerItem sticker);

        void onStickerApplied(View view, StickerItem sticker);

        void onBeautyChanged(BeautyConfig config);
        /**
         * Returning false vetoes the filter switch: the click handler then returns before changing
         * any selected flags or selectedFilterIndex.
         */
        boolean onFilterChecking(View view, FilterItem item, int index);
    }

    public ViewPager viewPager;
    public TabStripView tabs;
    /**
     * Holds the page fragments in display order once setupPages has reversed them; onPageSelected
     * indexes this same list, so its order must stay in step with the adapter.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page shown first, applied after the adapter is set; it counts in the reversed
     * order.
     */
    public int startPage;
    public View loadingView;
    public ArrayList<FilterItem> filterItems;
    /**
     * When false, setupPages neither waits for stickers nor adds a sticker page, and the adapter
     * uses the three short titles.
     */
    public boolean showStickerTab = true;

    public BaseActivity activity;
    public BeautyConfig beautyData = null;
    /**
     * Starting slider values handed to BeautyFragment; setupPages reads them once, so later
     * changes don't reach a page that is already built.
     */
    public int beautySmooth ;
    public int beautyWhiten ;
    public int beautyRuddy ;
    public int beautySharpen ;
    public StickerBean selectedSticker;
    public StickerGridFragment stickerGridFragment;

    public List<StickerItem> stickers;

    /**
     * Index into filterItems of the filter marked selected; 0 is the value the recent-sticker
     * click resets to.
     */
    public int selectedFilterIndex ;
    public EffectPanelListener listener;
    public FilterFragment filterFragment;
    public List<StickerItem> recentStickers;
    public RecentStickerGridFragment recentStickerFragment;
    public StickerBean recentSelectedSticker;
    /**
     * Must be set to true before setupPages will build pages; until then it only shows the loading
     * view.
     */
    public boolean ready = false;
    /** Set once setupPages has built the pages. */
    public boolean pagesBuilt = false;
    /** Set when the host hands over a new sticker list. */
    public boolean stickersUpdated = false;
    /** True until the filter list has arrived. */
    public boolean loading = true;

    /**
     * Walks only the child views the filter grid currently has, so an item that has no view at the
     * moment is not found and null is returned. The key comparison uses TextUtils.equals, so a
     * null key matches an item whose key is also null.
     */
    public FilterItemView findFilterItemView(String key) {
        FilterItemView res = null;
        if (filterFragment != null) {
            if (filterFragment.gridView != null) {
                for (int i = 0; i < filterFragment.gridView.getChildCount(); ++i) {
                    View child = filterFragment.gridView.getChildAt(i);
                    if (child != null && child instanceof FilterItemView) {
                        FilterItemView item = (FilterItemView) child;
                        FilterItem p = item.getData();
                        if (p != null) {
                            if (TextUtils.equals(p.key, key)) {
                                res = item;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return res;
    }



    /**
     * The pager adapter serves the shared fragment list and picks the title set by whether the
     * sticker page exists.
     */
    public static class EffectPanelAdapter extends FragmentStatePagerAdapter {

        public List<Fragment> fragments;
        public boolean showStickerTab;

        /**
         * Four titles for the four-page layout; with stickers shown but no recent page there are
         * only three pages, and they take the first three of these.
         */
        public String[] fullTabTitles = new String[]{
                ResourceProvider.getInstance().getString(R.string.ro),
                ResourceProvider.getInstance().getString(R.string.rl),
                ResourceProvider.getInstance().getString(R.string.rk),
                ResourceProvider.getInstance().getString(R.string.rm)};
        /**
         * Titles used when showStickerTab is false, indexed by page position just like the full
         * set.
         */
        public String[] shortTabTitles = new String[]{
                ResourceProvider.getInstance().getString(R.string.rl),
                ResourceProvider.getInstance().getString(R.string.rk),
                ResourceProvider.getInstance().getString(R.string.rm)};

        public EffectPanelAdapter(FragmentManager manager, List<Fragment> fragments, boolean showSticker) {

            super(manager);
            this.fragments = fragments;
            this.showStickerTab = showSticker;
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page whenever the adapter is
         * notified of a change, not just the pages that moved.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.POSITION_NONE;
        }

        @Override
        public int getCount() {
            if (this.fragments == null) {
                return 0;
            }
            return this.fragments.size();
        }

        /**
         * A position beyond the chosen title array gets an empty title rather than an exception.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (!this.showStickerTab) {
                if (shortTabTitles != null && position < shortTabTitles.length) {
                    return shortTabTitles[position];
                } else {
                    return "";
                }
            } else {
                if (fullTabTitles != null && position < fullTabTitles.length) {
                    return fullTabTitles[position];
                } else {
                    return "";
                }
            }
        }

        /**
         * A position past the end of the list yields null instead of throwing.
         */
        @Override
        public Fragment getItem(int position) {
            if (position >= fragments.size()) {
                return null;
            }

            return fragments.get(position);
        }
    }

    /**
     * Builds the dialog from the panel layout, with an id string rebuilt from the byte table at
     * runtime.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder b = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the dialog id
        byte[] data = {82, -121, 112, -127, 124, -101, 85, -120, 112, -116, 85, -128, 127, -99, 118, -101, 67, -120, 125,
                -116, 127};
        byte[] mask = {19, -23};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // The mask index wraps back to 0 when it reaches the end of the mask, so with a two-byte
        // mask the even-index bytes are XORed with mask[0] and the odd-index bytes with mask[1].
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.id = new String(data, charset);
        b.setLayoutRes(R.layout.coj);
        // Turning off blur and setting the dim amount to 0 leaves the content behind the panel
        // unshaded while it is open.
        Dialog2.DialogBuilder d = new Dialog2.DialogBuilder(b, 2);
        d.blurBackground = false;
        d.dimAmount = 0.0F;
        return d.build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assumes the hosting context is a BaseActivity; the cast throws otherwise. The views must
        // be found before setupPages, which uses loadingView, viewPager and tabs.
        activity = (BaseActivity) context;
        viewPager = (ViewPager) findViewById2(R.id.jgc);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabs = (TabStripView) findViewById2(R.id.jfu);
        loadingView = findViewById2(R.id.hvg);
        setupPages();
    }

    @Override
    public void onDestroy() {

    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // The host is told of every page change first; after that, selecting the recent-sticker
        // page also reports two stats events.
        @Override
        public void onPageSelected(int i) {
            if (listener != null) {
                listener.onPageSelected(i);
            }
            // Position i matches this list because the adapter was built from the same reversed
            // list.
            Fragment f = fragments.get(i);
            if (f instanceof RecentStickerGridFragment) {
                // 埋点
                StatsReporter.report(11000, "");
                StatsReporter.report(11001, "");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    } ;

    /**
     * Every missing input shows the loading view and returns, so this can be called again once the
     * data arrives. The order of adds is recent (optional), beauty, filter, sticker (optional),
     * and it is then reversed.
     */
    public final void setupPages() {
        // A cancelable dialog never builds pages here.
        if (this.cancelable) {
            return;
        }
        if (this.showStickerTab) {
            if (stickers == null) {
                loadingView.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (filterItems == null) {
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        if (activity == null) {
            loadingView.setVisibility(View.VISIBLE);
            return;
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            loadingView.setVisibility(View.VISIBLE);
            return;
        } else if (!ready) {
            loadingView.setVisibility(View.VISIBLE);
            return;
        }

        // 最近使用的贴纸
        if (recentStickers != null && !recentStickers.isEmpty()) {
            // The recent page exists only when there is at least one recent sticker.
            RecentStickerGridFragment f = new RecentStickerGridFragment();
            f.selectedSticker = recentSelectedSticker;
            f.stickers = recentStickers;
            f.clickListener = new StickerPickerFragment.StickerClickListener() {
                @Override
                public void onStickerClick(View view, StickerItem sticker) {
                    String id = sticker.id;
                    // XOR-decode the id to compare with
                    byte[] data = {25};
                    byte[] mask = {41, 7};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The comparison ignores case. Any sticker other than the one with this id
                    // resets a non-zero filter selection, so applying a recent sticker drops the
                    // active filter.
                    if (!id.equalsIgnoreCase(new String(data, charset))) {
                        if (selectedFilterIndex != 0) {
                            if (filterFragment != null) {
                                // 重置滤镜
                                FilterItem filterItem = filterItems.get(selectedFilterIndex);
                                filterItem.selected = false;
                                selectedFilterIndex = 0;
                                filterFragment.filterAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // The host gets onStickerApplied whether or not the filter was reset.
                    if (listener != null) {
                        listener.onStickerApplied(view, sticker);
                    }
                }
            };
            recentStickerFragment = f;
            fragments.add(f);

            // 埋点
            StatsReporter.report(11009, "");
        }

        // Snapshots the current beauty values into locals that the new BeautyFragment takes as its
        // starting state.
        BeautyConfig beautyConfig = beautyData;
        int beautySmooth = this.beautySmooth;
        int beautyWhiten = this.beautyWhiten;
        int beautyRuddy = this.beautyRuddy;
        int beautySharpen = this.beautySharpen;
        // 美颜
        BeautyFragment.BeautyCallback callback = new BeautyFragment.BeautyCallback() {
            @Override
            public void onBeautyChanged(BeautyConfig data) {
                // Stores the latest config so later reads of beautyData see the user's edit, then
                // forwards it.
                beautyData = data;
                if (listener != null) {
                    listener.onBeautyChanged(data);
                }
            }
        } ;

        BeautyFragment fragment = new BeautyFragment();
        fragment.callback = callback;
        fragment.beautyParams = beautyConfig;
        fragment.smoothProgress = beautySmooth;
        fragment.whitenProgress = beautyWhiten;
        fragment.ruddyProgress = beautyRuddy;
        fragment.brightProgress = beautySharpen;
        fragments.add(fragment);

        // 滤镜
        int selectItemIndex = selectedFilterIndex;
        ArrayList<FilterItem> filterList = filterItems;
        FilterFragment.ItemClickHandler itemClickHandler = new FilterFragment.ItemClickHandler() {
            @Override
            public void onItemClick(View view, FilterItem filterItem) {
                // Finds the clicked item's index by searching filterItems; clicking the filter
                // that is already selected does nothing.
                int index = filterItems.indexOf(filterItem);
                if (index == selectedFilterIndex) {
                    return;
                }

                // With no listener the switch goes ahead; with one, its answer decides.
                boolean ask = true;
                if (listener != null) {
                    ask = listener.onFilterChecking(view, filterItem, index);
                }

                if (!ask) {
                    return;
                }

                // The new item is flagged before the old one is cleared; the index check is always
                // true here because the equal case has already returned.
                filterItem.selected = true;
                if (index != selectedFilterIndex) {
                    FilterItem oldFilterItem = filterItems.get(selectedFilterIndex);
                    oldFilterItem.selected = false;
                    selectedFilterIndex = index;
                }

                // Uses the field filterFragment, which is set just below before any click can
                // happen.
                filterFragment.filterAdapter.notifyDataSetChanged();
            }
        };
        FilterFragment fragment1 = new FilterFragment();
        fragment1.selectedIndex = selectItemIndex;
        fragment1.filters = filterList;
        fragment1.itemClickListener = itemClickHandler;
        filterFragment = fragment1;
        fragments.add(fragment1);
        // 滤镜

        // 贴纸
        if (showStickerTab) {
            // Sticker page clicks only report onStickerSelected; unlike recent stickers, they
            // don't touch the filter selection.
            StickerBean selectedSticker = this.selectedSticker;
            List<StickerItem> stickers = this.stickers;
            StickerPickerFragment.StickerClickListener clickListener
                    = new StickerPickerFragment.StickerClickListener() {
                @Override
                public void onStickerClick(View view, StickerItem sticker) {
                    if (listener != null) {
                        listener.onStickerSelected(view, sticker);
                    }
                }
            };
            StickerGridFragment fragment2 = new StickerGridFragment();
            fragment2.selectedSticker = selectedSticker;
            fragment2.stickers = stickers;
            fragment2.clickListener = clickListener;
            stickerGridFragment = fragment2;
            fragments.add(fragment2);
        }

        // Reversal puts the pages in display order; for example, with all four present the order
        // becomes sticker, filter, beauty, recent, titled by fullTabTitles 0 to 3.
        Collections.reverse(fragments);

        EffectPanelAdapter adapter = new EffectPanelAdapter(getFragmentManager(), fragments, showStickerTab);
        viewPager.setAdapter(adapter);
        // startPage is applied after setAdapter, because a pager with no adapter has no items to
        // select.
        viewPager.setCurrentItem(startPage);
        tabs.setViewPager(viewPager);
        // Reached only when every gate passed, so the loading view hides only once pages exist.
        loadingView.setVisibility(View.GONE);
        pagesBuilt = true;
    }

    /**
     * Shows a new sticker list: builds the pages if they are still missing, else hands the list
     * to the sticker page's grid.
     */
    public void refreshData() {
        if (!pagesBuilt) {
            setupPages();
            return;
        }
        StickerGridFragment page = stickerGridFragment;
        if (page != null && stickers != null) {
            page.stickers = stickers;
            if (page.adapter != null) {
                page.adapter.stickers.clear();
                page.adapter.stickers.addAll(stickers);
                page.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a new filter list: builds the pages if they are still missing, else hands the list
     * to the filter page.
     */
    public void refreshFilters() {
        if (!pagesBuilt) {
            setupPages();
            return;
        }
        FilterFragment page = filterFragment;
        if (page != null && filterItems != null) {
            page.filters = filterItems;
            page.filterAdapter.notifyDataSetChanged();
        }
    }

}
