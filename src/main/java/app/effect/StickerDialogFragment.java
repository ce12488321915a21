/*
 * Shows a bottom-anchored dialog that splits a sticker list into pages of 15, each page a
 * StickerPickerFragment in a swipeable pager above a row of dot indicators. onCreate sets the
 * dialog style and captures the host activity. onCreateView sizes the window, looks up the views
 * and calls refreshPages, which rebuilds the page fragments and the dots from the stickers,
 * sticker and itemListener fields, so those must be set before the view is created, or
 * refreshPages must be called again afterwards. The page-change listener moves the enabled dot to
 * the selected page, and onDismiss clears the host's reference to this dialog.
 */
package app.effect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listeners.StickerAdapterListener;
import app.live.room.BaseActivity;
import app.core3.AppManager;
import app.util3.ScreenUtils;
import app.widget.ScrollControlViewPager;
import app.widget.TrackedDialogFragment;

import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义对话框添加贴纸支持滑动，类似于表情键盘
 */
public class StickerDialogFragment extends TrackedDialogFragment {

    public BaseActivity activity;
    public View rootView;
    public List<StickerItem> stickers;

    public LinearLayout indicatorLayout;
    public ScrollControlViewPager pager;
    public StickerPagerAdapter pagerAdapter;
    public View emptyView;
    /**
     * Index of the page whose dot is enabled; onPageSelected disables this dot before enabling the
     * new one.
     */
    public int currentPage;
    public StickerPickerFragment.StickerClickListener itemListener;
    /**
     * Rebuilt by refreshPages; the adapter holds this same list instance.
     */
    public ArrayList<StickerPickerFragment> pages = new ArrayList<>();


    public interface DismissCallback {}


    public StickerBean sticker;
    /**
     * onDismiss casts this to StickerAdapterListener, so any other implementation would fail
     * there.
     */
    public DismissCallback dismissListener;

    public final void refreshPages() {
        // Shows the empty view and skips the rebuild when there is nothing to show or the activity
        // is closing; emptyView must already be looked up, so onCreateView has to run first.
        if (stickers == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Ceiling division by the page size of 15: 31 stickers give 31 / 15 + 1 = 3 pages, 30 give
        // exactly 2, and an empty list gives 0.
        int page = stickers.size() % 15 == 0 ? (stickers.size() / 15) : (stickers.size() / 15 + 1);
        // Clearing first keeps repeated calls from piling up duplicate dots and pages.
        indicatorLayout.removeAllViews();
        pages.clear();
        for (int i = 0; i < page; i++) {
            View indicator = new View(activity);
            indicator.setBackgroundResource(R.drawable.ccw);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5),
                    ScreenUtils.dpToPx(5));
            params.setMarginEnd(ScreenUtils.dpToPx(8));
            // Every dot starts disabled, and only the current page's dot is enabled later.
            indicator.setEnabled(false);
            indicator.setLayoutParams(params);
            indicatorLayout.addView(indicator);

            // Page i covers indices i*15 up to min((i+1)*15, size), so with 31 stickers page 2
            // gets only index 30.
            List<StickerItem> subList = stickers.subList(i * 15,
                    stickers.size() > (i + 1) * 15 ? (i + 1) * 15 : stickers.size());
            ArrayList<StickerItem> arrayList;
            // The view from subList is copied into a new ArrayList unless subList already returned
            // one, because the page fragment's field takes an ArrayList.
            if (subList instanceof ArrayList) {
                arrayList = (ArrayList<StickerItem>) subList;
            } else {
                arrayList = new ArrayList<>();
                arrayList.addAll(subList);
            }
            StickerPickerFragment fragment = new StickerPickerFragment();
            fragment.selectedSticker = sticker;
            fragment.clickListener = itemListener;
            fragment.stickers = arrayList;
            pages.add(fragment);
        }
        // With one page or none, swiping is turned off and the dots are hidden.
        if (page <= 1) {
            if (pager != null)
                pager.setPagingEnabled(false);
            if (indicatorLayout != null)
                indicatorLayout.setVisibility(View.GONE);
        } else {
            if (pager != null) {
                pager.setPagingEnabled(true);
                // Keeps every page alive off screen: 3 pages give a limit of 2, so no page is torn
                // down while swiping.
                pager.setOffscreenPageLimit(page - 1);
            }

            if (indicatorLayout != null)
                indicatorLayout.setVisibility(View.VISIBLE);
        }
        // An empty sticker list creates no indicators
        if (indicatorLayout.getChildCount() > 0)
            indicatorLayout.getChildAt(0).setEnabled(true);

        // The adapter is created once. Later calls swap in the rebuilt list and rely on
        // getItemPosition returning POSITION_NONE so that the pager drops the old page fragments.
        if (pagerAdapter == null) {
            pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), pages);
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.pages = pages;
        }
        pagerAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.amf);
        activity = (BaseActivity) getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.cof, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.aby);
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window spans the full width, is 206dp high and is pinned to the bottom of the
        // screen.
        params.height = ScreenUtils.dpToPx(206);
        // 设置属性
        window.setAttributes(params);

        pager = rootView.findViewById(R.id.jgc);
        pager.addOnPageChangeListener(pageChangeListener);

        indicatorLayout = rootView.findViewById(R.id.jft);
        emptyView = rootView.findViewById(R.id.hvg);
        // Runs only after pager, indicatorLayout and emptyView are assigned, since refreshPages
        // uses all three.
        refreshPages();
        // 动画效果
        Animation translateAnimation = AnimationUtils.loadAnimation(AppManager.application, R.anim.at);
        rootView.startAnimation(translateAnimation);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Tells the host the sticker dialog is no longer showing and drops its reference, so
            // the host can create a fresh dialog next time.
            StickerAdapterListener listener = (StickerAdapterListener) dismissListener;
            listener.owner.togglePanels(false);
            listener.owner.stickerDialog = null;
        }
    }


    public static class StickerPagerAdapter extends FragmentStatePagerAdapter {

        public List<StickerPickerFragment> pages;

        public StickerPagerAdapter(FragmentManager fm, List<StickerPickerFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end returns null instead of throwing.
            return position >= pages.size() ? null : pages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager treat every page as changed on notifyDataSetChanged, so all pages
            // are rebuilt from the current list.
            return PagerAdapter.POSITION_NONE;
        }

    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Assumes a dot exists for each page index, which refreshPages ensures by adding one
            // dot per page fragment.
            indicatorLayout.getChildAt(currentPage).setEnabled(false);
            indicatorLayout.getChildAt(position).setEnabled(true);
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
