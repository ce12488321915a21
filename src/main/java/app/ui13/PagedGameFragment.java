/*
 * Shows a user's product list as swipeable pages of grids with dot indicators. onViewCreated reads
 * the game, user and column count from the arguments, shows a loading view and asks UserListCache
 * to load. The cache calls onResult, which reads the cached list for the user id, drops products
 * with type code 28, updates the bag panel's left tip and button, and splits the rest into pages
 * of pageSize. It then builds one GiftGridFragment and one dot per page and hands the pages to
 * GamePagerAdapter. In right-to-left layouts, dot indices run opposite to pager positions.
 */
package app.ui13;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.widget.ScrollControlViewPager;

import com.beldetia.letter.data.UserInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.codec.Codecs;
import app.util3.ScreenUtils;
import app.main.GameItem;
import app.livechat.GiftGridFragment;
import app.util.LocaleUtils;
import panel.BalanceTipHelper;
import app.async.pool.ParamEncoder;
import app.data.Product;
import app.data.CommonItem;
import app.ui.listeners2.ToastHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PagedGameFragment extends Fragment implements UserListCache.LoadCallback {
    public LinearLayout dotsContainer;
    public GamePagerAdapter mAdapter;
    public FrameLayout mLoadingView;
    /**
     * Set on view creation and resume and cleared on pause; onResult drops results that arrive
     * while it is false.
     */
    public boolean mVisible;
    public GameItem info;
    public GiftGridFragment.ItemActionListener pageListener;
    public ScrollControlViewPager pager;
    public UserInfo userInfo;
    public BagGiftFragment.PanelCallback holder;
    /**
     * Index of the enabled dot; in right-to-left layouts this is a dot index, not a pager
     * position.
     */
    public int currentPage = 0;
    /**
     * Set by onResult and used by the page listener to mirror positions onto dots.
     */
    public int pageCount = 0;
    /**
     * The product list after filtering; each page takes a slice of it.
     */
    public final List<Product> items = new ArrayList();
    /**
     * Number of products per page; it also picks the grid column count, 4 when it is 8 and 7
     * otherwise.
     */
    public int pageSize = 8;
    /**
     * Assigned only true in this class, so once a result contains a completed product it stays
     * true for later results on this instance.
     */
    public boolean hasSpecial = false;
    /**
     * Read from the arguments with a default of 2 and passed to the cache load.
     */
    public int columns;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageSelected(int position) {
            if (LocaleUtils.isRtlLayout()) {
                // Dots are laid out mirrored in RTL
                PagedGameFragment.this.dotsContainer.getChildAt(PagedGameFragment.this.currentPage).setEnabled(false);
                // Mirrors the pager position onto the dots; with 3 pages, position 0 enables dot 2
                // and position 2 enables dot 0.
                PagedGameFragment.this.dotsContainer.getChildAt((PagedGameFragment.this.pageCount - 1) - position).setEnabled(true);
                PagedGameFragment.this.currentPage = (PagedGameFragment.this.pageCount - 1) - position;
                return;
            }
            // In left-to-right layouts the dot index equals the pager position.
            PagedGameFragment.this.dotsContainer.getChildAt(PagedGameFragment.this.currentPage).setEnabled(false);
            PagedGameFragment.this.dotsContainer.getChildAt(position).setEnabled(true);
            PagedGameFragment.this.currentPage = position;
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Evaluated once when the class is initialised; the first is shown as the failure toast, and
     * the other three are Bundle keys that must match the keys used when the arguments were built.
     */
    public static final String ERROR_MESSAGE = Codecs.codec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_GAME = Codecs.codec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_USER = Codecs.codec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_COLUMNS = Codecs.codec.decode(new byte[]{}, new byte[]{});

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.bub, null);
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments must be non-null here; nothing checks for null before the reads.
        this.info = (GameItem) args.getParcelable(ARG_GAME);
        this.userInfo = (UserInfo) args.getParcelable(ARG_USER);
        this.columns = args.getInt(ARG_COLUMNS, 2);
        this.pager = (ScrollControlViewPager) view.findViewById(R.id.mie);
        this.dotsContainer = (LinearLayout) view.findViewById(R.id.fuy);
        this.mLoadingView = (FrameLayout) view.findViewById(R.id.chm);
        // Registered before any adapter is set, so selections made after pages load are tracked.
        this.pager.addOnPageChangeListener(this.pageChangeListener);
        this.mVisible = true;
        // Passing 0 makes the loading view visible; onResult hides it with 8, which is GONE.
        this.mLoadingView.setVisibility(0);
        // With no user no load is started, and the loading view stays visible.
        if (this.userInfo != null) {
            GameItem gameItem = this.info;
            // A missing game item is sent as an empty game id.
            String gameId = gameItem != null ? gameItem.gameId : "";
            UserListCache.getInstance().load(gameId, this.userInfo.userId, this, false, this.columns);
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Cleared before tracking, so a cache result that lands while the fragment is paused is
        // ignored.
        this.mVisible = false;
        // XOR-decode the obfuscated argument
        byte[] data = {};
        byte[] key = {120, 37};
        for (int pos = 0; pos < data.length; pos++) {
            data[pos] ^= key[pos % key.length];
        }
        ParamEncoder.encode(new String(data, StandardCharsets.UTF_8));
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        this.mVisible = true;
        // XOR-decode the obfuscated argument
        byte[] data = {};
        byte[] key = {-11, 68};
        for (int pos = 0; pos < data.length; pos++) {
            data[pos] ^= key[pos % key.length];
        }
        ParamEncoder.encode(new String(data, StandardCharsets.UTF_8));
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onResult(Map<String, List<Product>> resultMap) {
        // The loading view is hidden before any early return, so it disappears on failure and on
        // ignored results too.
        this.mLoadingView.setVisibility(8);
        if (resultMap == null) {
            // A null map means the load failed; the user sees a toast and the current pages stay.
            ToastHelper.showTimedToast(ERROR_MESSAGE);
            return;
        }
        int i = 0;
        List<Product> list = null;
        // A detached fragment cannot use getChildFragmentManager, so building pages stops here.
        if (!isAdded()) {
            return;
        }
        if (!this.mVisible) {
            return;
        }
        UserListCache cache = UserListCache.getInstance();
        // The products come from the cache entry for this user id and not from resultMap; a
        // missing or empty entry returns without changing the pages.
        String empty = UserListCache.nullToEmpty(this.userInfo.userId);
        if (cache.map != null && cache.map.size() > 0 && cache.map.containsKey(empty)) {
            List<Product> list2 = cache.map.get(empty);
            if (list2 != null && list2.size() > 0) {
                list = list2;
            }
        }
        if (list == null) {
            return;
        }
        List<Product> tmp = this.items;
        if (tmp != null) {
            tmp.clear();
            for (int i2 = 0; i2 < list.size(); i2++) {
                Product p = list.get(i2);
                // Drops products whose type code is 28; for example, 10 products with 2 such
                // entries leave 8.
                if (!(p.typeCode == 28)) {
                    tmp.add(p);
                }
            }
        }
        if (this.userInfo != null) {
            int i3 = 0;
            // Stops at the first completed product, because one is enough to set hasSpecial.
            while (true) {
                if (i3 >= this.items.size()) {
                    break;
                } else if (this.items.get(i3).isCompleted()) {
                    this.hasSpecial = true;
                    break;
                } else {
                    i3++;
                }
            }
        }
        if (this.userInfo != null && this.holder != null) {
            // Assumes the holder is a PanelCallbackImpl and reaches into its fragment to toggle
            // the left tip and button.
            BagGiftFragment bagGiftFragment = ((BagGiftFragment.PanelCallbackImpl) this.holder).fragment;
            if (this.hasSpecial) {
                // 0 is VISIBLE and 8 is GONE, so the left tip and button appear only when a
                // completed product exists.
                bagGiftFragment.leftTipView.setVisibility(0);
                bagGiftFragment.leftButton.setVisibility(0);
            } else {
                bagGiftFragment.leftTipView.setVisibility(8);
                bagGiftFragment.leftButton.setVisibility(8);
            }
            BalanceTipHelper balanceTip = bagGiftFragment.balanceTip;
            if (balanceTip != null) {
                balanceTip.refresh();
            }
        }
        // Ceiling division: 8 products give 1 page, 9 give 2, 19 give 3 and 0 give 0.
        int totalPageCount = this.items.size() % this.pageSize == 0 ? this.items.size() / this.pageSize : (this.items.size() / this.pageSize) + 1;
        // Dots are cleared before the activity check, so an early return leaves the indicator
        // empty.
        this.dotsContainer.removeAllViews();
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        ArrayList<GiftGridFragment> fragments = new ArrayList<>();
        while (i < totalPageCount) {
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.eoi);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(6.0f), ScreenUtils.dpToPixelsRounded(6.0f));
            layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(8.0f));
            // Every dot starts disabled; after the loop, only the dot for the starting page is
            // enabled.
            dot.setEnabled(false);
            dot.setLayoutParams(layoutParams);
            this.dotsContainer.addView(dot);
            // The end index is capped at the list size; with 19 products and pages of 8, the third
            // page covers 16 to 19.
            int endIndex = (i + 1) * this.pageSize > this.items.size() ? this.items.size() : (i + 1) * this.pageSize;
            List<Product> list3 = this.items.subList(i * this.pageSize, endIndex);
            // A subList that is not an ArrayList is copied into a new one, which also keeps the
            // page apart from later clear calls on items.
            ArrayList<CommonItem> listPage = list3 instanceof ArrayList ? (ArrayList) list3 : new ArrayList<>();
            if (!(list3 instanceof ArrayList)) {
                listPage.addAll(list3);
            }
            GiftGridFragment gridFragment = new GiftGridFragment();
            gridFragment.actionListener = this.pageListener;
            gridFragment.items = listPage;
            gridFragment.columns = this.pageSize == 8 ? 4 : 7;
            gridFragment.viewMode = 1;
            fragments.add(gridFragment);
            i++;
        }
        this.pageCount = totalPageCount;
        // With zero or one page, swiping is disabled and the dots are hidden.
        if (totalPageCount <= 1) {
            ScrollControlViewPager scrollControlViewPager = this.pager;
            if (scrollControlViewPager != null) {
                scrollControlViewPager.setPagingEnabled(false);
            }
            LinearLayout linearLayout = this.dotsContainer;
            if (linearLayout != null) {
                linearLayout.setVisibility(8);
            }
        } else {
            ScrollControlViewPager scrollControlViewPager2 = this.pager;
            if (scrollControlViewPager2 != null) {
                scrollControlViewPager2.setPagingEnabled(true);
                // Keeping every other page alive; for 3 pages the limit is 2, so no page is
                // destroyed while swiping.
                this.pager.setOffscreenPageLimit(totalPageCount - 1);
            }
            LinearLayout linearLayout2 = this.dotsContainer;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(0);
            }
        }
        // Guarded because getChildAt on an empty container returns null.
        if (totalPageCount > 0) {
            if (LocaleUtils.isRtlLayout()) {
                // In right-to-left layouts the first page shown matches the last dot, so
                // currentPage starts there to let the listener disable the right dot.
                this.dotsContainer.getChildAt(totalPageCount - 1).setEnabled(true);
                this.currentPage = totalPageCount - 1;
            } else {
                this.dotsContainer.getChildAt(0).setEnabled(true);
            }
        }
        // The adapter is made once; later results swap in the new page list, and
        // notifyDataSetChanged rebuilds the pages.
        if (this.mAdapter == null) {
            this.mAdapter = new GamePagerAdapter(getChildFragmentManager(), fragments);
            this.pager.setAdapter(this.mAdapter);
        } else {
            this.mAdapter.pages = fragments;
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Serves a replaceable list of grid pages; onResult assigns pages directly and then notifies.
     */
    public static class GamePagerAdapter extends FragmentStatePagerAdapter {
        public List<GiftGridFragment> pages;

        public GamePagerAdapter(FragmentManager fm, List<GiftGridFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getItemPosition(Object object) {
            // -2 is POSITION_NONE, so on every notifyDataSetChanged the pager drops and recreates
            // all pages, and a swapped page list takes effect.
            return -2;
        }

        @Override // androidx.fragment.app.FragmentStatePagerAdapter
        public Fragment getItem(int position) {
            // A position past the end returns null instead of throwing.
            if (position >= this.pages.size()) {
                return null;
            }
            return this.pages.get(position);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            return this.pages.size();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override // androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
