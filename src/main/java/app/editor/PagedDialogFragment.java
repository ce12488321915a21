/*
 * Shows a dialog anchored to the bottom of the screen that splits a list of mixed items into grid
 * pages of spanCount × rowCount cells inside a ViewPager. When there is more than one page, it
 * also shows one indicator dot per page. onCreateView computes a [start, end) index range for each
 * page and builds one RecyclerView page per range. Each page's PageItemAdapter reads only its
 * slice of the shared items list, and the finished page views are handed to PagerPageAdapter.
 * items is read only when the view is created, so it must be assigned before then. On dismissal,
 * the listener's fragment has its bulletin view hidden.
 */
package app.editor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;

import app.widget.ScrollControlViewPager;
import app.widget.SafeImageView;
import app.widget.RemoteImageView;
import app.dialog9.SafeDialog;
import app.share.ThemedDialogFragment;
import app.bulletin.Bulletin;
import app.bulletin.BulletinView;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.core3.AppManager;
import app.order2.OrderInfo;
import app.order2.EmptyItem;
import app.util3.ScreenUtils;
import app.live.callback2.PanelListenerAdapter;
import pager.PageIndicatorListener;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PagedDialogFragment extends ThemedDialogFragment {
    public static String label;
    public List<Object> items; // 分页显示item
    public DismissListener listener;
    public int pageCount; // 页总数

    public ScrollControlViewPager viewPager;
    public List<PageItemAdapter> itemAdapters = new ArrayList<>();
    public LinearLayout dotsContainer;
    public PagerPageAdapter pagerAdapter;

    /**
     * Page whose indicator dot is enabled when the dots are first created; it starts at the first
     * page.
     */
    public int currentPage = 0;
    /**
     * Grid columns per page; multiplied by rowCount it gives the page capacity, which is 6 with
     * the defaults.
     */
    public int spanCount = 2;
    public int rowCount = 3;// 3行双排显示
    /**
     * One {start, end} pair per page with end exclusive, rebuilt on every onCreateView.
     */
    public List<int[]> pageRanges;

    static {
        // Builds label by XOR-ing each byte with the mask bytes in turn, wrapping the mask index
        // to 0 after its last byte, then decoding the result as UTF-8.
        byte[] labelBytes = new byte[0];
        byte[] labelMask = {44, 117};
        int length = labelBytes.length;
        int maskLength = labelMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) maskIndex = 0;
            labelBytes[index] ^= labelMask[maskIndex];
            index++;
            maskIndex++;
        }
        label = new String(labelBytes, StandardCharsets.UTF_8);
    }

    /**
     * Declares no methods; onDismiss casts the stored instance to PanelListenerAdapter, so only
     * that implementation or null may be assigned to listener.
     */
    public interface DismissListener {

    }

    /**
     * Asks the pager to re-query its pages after a configuration change; the adapter stays null
     * until onCreateView attaches it.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a title-less dialog that closes on an outside tap. Its window spans the full width,
     * wraps its content height, sits at the bottom with no decor padding and has a transparent
     * background, so only the inflated layout is visible.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SafeDialog dialog = new SafeDialog(getActivity(), R.style.aku);
        dialog.safeDismiss = true;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.aig);
        }

        return dialog;
    }

    /**
     * Inflates the layout, splits items into page ranges, builds the indicator dots and one grid
     * page per range, then attaches the pager adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.agr, null);
        pageRanges = new ArrayList<>();
        int remain = 0;
        if (items != null) {
            // Computes full pages and the leftover count. With the defaults (6 per page) and 14
            // items, 14 / 6 gives 2 full pages with remainder 2, so pageCount becomes 3 below. An
            // empty list gives 0 pages, so no dots or pages are created.
            pageCount = items.size() / (spanCount * rowCount);
            remain = items.size() % (spanCount * rowCount);
        }

        if (remain > 0) pageCount++;
        if (pageCount != 0) {
            for (int i = 0; i < pageCount; i++) {
                // 计算区间
                if (i != pageCount - 1) {
                    // Every page except the last spans a full block; in the 14-item example, page
                    // 1 is [6, 12).
                    int[] range = new int[]{i * (spanCount * rowCount), (i + 1) * (spanCount * rowCount)};
                    pageRanges.add(range);
                } else {
                    int[] range;
                    // The last page holds the remainder, [12, 14) for 14 items. When the count
                    // divides evenly it is a full block instead, so 12 items give [6, 12).
                    if (remain != 0) {
                        range = new int[]{items.size() - remain, items.size()};
                    } else range = new int[]{items.size() - (spanCount * rowCount), items.size()};
                    pageRanges.add(range);
                }
            }
        }
        viewPager = contentView.findViewById(R.id.mcn);
        dotsContainer = contentView.findViewById(R.id.bmk);

        // The indicator listener is given the fragment itself.
        viewPager.addOnPageChangeListener(new PageIndicatorListener(this));
        // Keeps every page other than the visible one alive, so the page views built here are not
        // torn down while swiping.
        viewPager.setOffscreenPageLimit(pageCount - 1);

        // Dots appear only when there are at least two pages. Each dot is a 6dp square view with a
        // 10dp end margin, added disabled so that the enabled state marks the current page.
        if (pageRanges != null && pageRanges.size() > 1) {
            dotsContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageRanges.size(); i++) {
                View view = new View(AppManager.application.getApplicationContext());
                view.setBackgroundResource(R.drawable.ccw);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(6),
                        ScreenUtils.dpToPixelsRounded(6));
                layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(10));
                view.setEnabled(false);
                view.setLayoutParams(layoutParams);
                dotsContainer.addView(view);
            }
            if (pageRanges.size() > 0) {
                // Enables the dot at currentPage, which is 0 unless changed before the view is
                // built.
                dotsContainer.getChildAt(currentPage).setEnabled(true);
            }
        }

        // Raw list of page root views, one per range, passed to PagerPageAdapter.
        ArrayList pages = new ArrayList<>();
        for (int i = 0; i < pageRanges.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.ags, null);
            RecyclerView itemGridView = view.findViewById(R.id.afd);
            // Change animations are turned off so that rebinding a cell redraws it in place
            // without a cross-fade.
            RecyclerView.ItemAnimator itemAnimator = itemGridView.getItemAnimator();
            itemAnimator.setChangeDuration(0);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }

            // Every adapter shares the whole items list but gets its own range, so it binds only
            // its page's slice.
            PageItemAdapter itemAdapter = new PageItemAdapter();
            itemAdapter.items = items;
            itemAdapter.range = pageRanges.get(i);
            itemGridView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            itemGridView.setAdapter(itemAdapter);
            itemAdapters.add(itemAdapter);

            pages.add(view);
        }
        // The pager adapter is attached only while the hosting activity exists and is not
        // finishing; otherwise the pages are built but never shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().getSupportFragmentManager();
            pagerAdapter = new PagerPageAdapter(pages);
            viewPager.setAdapter(pagerAdapter);
        }
        return contentView;
    }

    /**
     * Serves the page views built in onCreateView. instantiateItem adds the view at a position to
     * the container and returns that same view as the page key. isViewFromObject matches by
     * identity, and destroyItem removes the view again, so a page's view and its grid adapter are
     * reused rather than rebuilt.
     */
    public static class PagerPageAdapter extends PagerAdapter {
        public ArrayList<RecyclerView> list;

        public PagerPageAdapter(ArrayList list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(list.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }
    }

    /**
     * After the normal dismissal, hides the bulletin view held by the listener's fragment; with no
     * listener or no bulletin view, nothing further happens.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PanelListenerAdapter panelListener = (PanelListenerAdapter) this.listener;

        if (panelListener != null){
            BulletinView bulletinView = panelListener.fragment.bulletinView;
            if (bulletinView != null) {
                bulletinView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one page of the grid: positions 0 to getItemCount()-1 map to items[range[0]] up to
     * items[range[1]-1].
     */
    public class PageItemAdapter extends RecyclerView.Adapter {
        public final PagedDialogFragment fragment = PagedDialogFragment.this;
        public List<Object> items;
        public int[] range;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(AppManager.application.getApplicationContext())
                    .inflate(R.layout.jy, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder bindTarget, int position) {
            ItemViewHolder holder = (ItemViewHolder)bindTarget;
            String label = PagedDialogFragment.label;
            byte[] empty = new byte[]{};
            XorCodec codec = CryptoTables.tableL;
            codec.decode(empty, new byte[]{});
            int start = range[0];
            codec.decode(new byte[]{}, new byte[]{});
            int end = range[1];

            codec.decode(new byte[]{}, new byte[]{});
            // The page-local position is shifted by the range start, so position 2 on the page [6,
            // 12) reads items[8].
            Object data = items.get(range[0] + position);
            // Each branch sets the holder views it relies on, because a recycled holder may have
            // shown another item type before. An item of any other type leaves the holder's views
            // as they were.
            if (data instanceof Bulletin.BulletinRes){
                Bulletin.BulletinRes effect = (Bulletin.BulletinRes) data;
                holder.titleView.setBackgroundResource(0);

                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.loadUrl(effect.iconUrl);
                holder.itemView.setClickable(true);
                // Title text is replaced only when it differs, which avoids a redundant text
                // update on rebinds.
                if (!TextUtils.equals(effect.title, holder.titleView.getText())){
                    holder.titleView.setAppText(effect.title);
                }

                holder.primaryIcon.setVisibility(View.VISIBLE);
                holder.secondaryIcon.setVisibility(View.GONE);

                holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
                // Uses a start padding of 33dp and an end padding of 8dp with vertical centring;
                // the other two item types reset padding to 0 and fully centre the text.
                holder.titleView.setPaddingRelative(ScreenUtils.dpToPixelsRounded(33), 0, ScreenUtils.dpToPixelsRounded(8), 0);
            } else if (data instanceof OrderInfo){
                // Order items show the secondary icon, loaded from the remark field together with
                // the grv drawable, and the order number as centred text on the blb background.
                // The large icon is made invisible, so it keeps its space.
                OrderInfo order = (OrderInfo) data;

                holder.primaryIcon.setVisibility(View.GONE);
                holder.secondaryIcon.setVisibility(View.VISIBLE);
                holder.secondaryIcon.loadImage(((OrderInfo)data).remark, R.drawable.grv);

                holder.titleView.setAppText(order.orderNo);
                holder.titleView.setGravity(Gravity.CENTER);
                holder.titleView.setPaddingRelative(0, 0, 0, 0);

                holder.iconView.setVisibility(View.INVISIBLE);
                holder.titleView.setBackgroundResource(R.drawable.blb);
            } else if (data instanceof EmptyItem){
                // Empty slots hide both small icons and the large one, and show centred text taken
                // from the shared codec table on the bld background.
                holder.primaryIcon.setVisibility(View.GONE);
                holder.secondaryIcon.setVisibility(View.GONE);

                holder.titleView.setBackgroundResource(R.drawable.bld);
                holder.titleView.setAppText(codec.decode(new byte[]{}, new byte[]{}));
                holder.titleView.setGravity(Gravity.CENTER);
                holder.titleView.setPaddingRelative(0, 0, 0, 0);

                holder.iconView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setClickable(false);
            // The click listener gets this adapter and the page-local position, not the index into
            // items; adding range[0] gives that index.
            holder.itemView.setOnClickListener(new TagClickListener(this, position));
        }

        /**
         * End minus start of the page range: 6 for a full default page, and 2 for the last page in
         * the 14-item example.
         */
        @Override
        public int getItemCount() {
            return range[1] - range[0];
        }

        /**
         * Looks up the title, the large icon and the two small icons once per inflated cell, so
         * binding needs no further view lookups.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public LMTextView titleView;
            public SafeImageView iconView;
            public RemoteImageView primaryIcon;
            public RemoteImageView secondaryIcon;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = (LMTextView) itemView.findViewById(R.id.kbq);
                iconView = (SafeImageView) itemView.findViewById(R.id.um);
                primaryIcon = (RemoteImageView) itemView.findViewById(R.id.etb);
                secondaryIcon = (RemoteImageView) itemView.findViewById(R.id.esp);
            }
        }
    }
}
