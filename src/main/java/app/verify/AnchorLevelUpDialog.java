/*
 * Shows an anchor's level-up result in a dialog. When there are privileges, they are split into
 * pages of three, shown in a ViewPager with dot indicators, and the pager moves on by itself. When
 * there are none, an empty-state layout shows a background, an image and a description chosen by
 * coin value. createConfig sets up the dialog window, and initViews then fills the views from
 * levelUpData. startAnimation and stopAnimation control a repeating rotation whose values go to a
 * RotateUpdateListener. autoScrollHandler and updateIndicator both depend on viewPager and
 * indicatorLayout, which initViews assigns.
 */
package app.verify;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.widget.BitmapGuardImageView;

import com.app.immsg.bean.AnchorLevelUpData;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.live.ui2.UiUtils;
import app.listeners4.RotateUpdateListener;
import app.listeners4.ViewPagerListener;
import app.dialog6.TextValidator;
import app.text.TextBuilder;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnchorLevelUpDialog extends LMDialogProxy implements View.OnClickListener {

    public Context context;
    public AnchorLevelUpData levelUpData;
    public LMTextView titleView;
    public View rotateTarget;
    public ValueAnimator rotateAnimator;
    public ViewPager viewPager;
    public ViewGroup indicatorLayout;
    public int pageCount = 0;
    public PrivilegePagerAdapter pagerAdapter;
    public View emptyView;
    public View pagerLayout;
    public View backgroundView;
    public BitmapGuardImageView imageView;
    public LMTextView descriptionView;

    /**
     * Runs on the main looper. Message 1 moves the pager one page forward and wraps around to the
     * start. For example, with 3 pages and the current page at index 2, the next index is 3, which
     * is not below the count, so it goes back to 0. Each message advances only one page.
     */
    public Handler autoScrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                int itemCount = viewPager.getAdapter().getCount();
                int currentIndex = viewPager.getCurrentItem() + 1;
                if (currentIndex >= itemCount) {
                    currentIndex = 0;
                }
                viewPager.setCurrentItem(currentIndex);
            }
        }
    };

    public AnchorLevelUpDialog(Context context, AnchorLevelUpData levelUpData) {
        super(context);
        this.context = context;
        this.levelUpData = levelUpData;
    }

    @Override
    public Dialog2 createConfig(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        // the tag is decoded at runtime
        byte[] data = {82, -44, 112, -46, 124, -56, 95, -33, 101, -33, 127};
        // The tag is built by XORing each byte of data with key[i % 2]. The key index goes back to
        // 0 after the last key byte.
        byte[] key = {19, -70};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        baseBuilder.tag = new String(data, StandardCharsets.UTF_8);
        baseBuilder.setLayout(R.layout.dialog_anchor_level_up, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);
        builder.setCanceledOnTouchOutside(true);
        // The dialog fills the width and wraps its height, and a touch outside closes it. A
        // dimAmount of 0 leaves the screen behind it undimmed.
        builder.dimAmount = 0f;
        return builder.build();
    }

    @Override
    public void initViews() {
        titleView = (LMTextView) findView(R.id.level_up_title);
        rotateTarget = findView(R.id.rotate_view);
        viewPager = (ViewPager) findView(R.id.privilege_pager);
        viewPager.addOnPageChangeListener(new ViewPagerListener(this));
        pagerAdapter = new PrivilegePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicatorLayout = (ViewGroup) findView(R.id.indicator_layout);
        LMTextView confirmView = (LMTextView) findView(R.id.confirm_button);
        confirmView.setOnClickListener(this);

        emptyView = findView(R.id.empty_layout);
        pagerLayout = findView(R.id.pager_layout);
        backgroundView = findView(R.id.level_background);
        imageView = (BitmapGuardImageView) findView(R.id.level_image);
        descriptionView = (LMTextView) findView(R.id.level_description);

        // The title uses levelUpData.coins, turned into text by appending it to an empty suffix.
        titleView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.anchor_level_up_title,
                TextBuilder.appendIntAndString(new StringBuilder(), levelUpData.coins, "")));
        if (levelUpData.privInfos != null && !levelUpData.privInfos.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            pagerLayout.setVisibility(View.VISIBLE);
            // three privileges per page
            pageCount = (levelUpData.privInfos.size() % 3 == 0)
                    ? levelUpData.privInfos.size() / 3 : levelUpData.privInfos.size() / 3 + 1;
            List<List<AnchorLevelUpData.AnchorPrivInfo>> privInfoPages = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                // The end index is capped at the list size, so the last page can hold fewer than
                // three items. For example, with 7 privileges, page 2 covers indexes 6 to 7 and
                // holds one item. The subList view is copied into its own ArrayList.
                int end = i * 3 + 3 >= levelUpData.privInfos.size() ? levelUpData.privInfos.size()
                        : i * 3 + 3;
                List<AnchorLevelUpData.AnchorPrivInfo> pagePrivInfos = new ArrayList<>();
                pagePrivInfos.addAll(levelUpData.privInfos.subList(i * 3, end));
                privInfoPages.add(pagePrivInfos);
            }
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorLayout.removeAllViews();
            // Dots are added and auto-scroll is started only when there is more than one page. A
            // single page leaves the indicator row visible but empty. Each dot is 4dp square with
            // a 4dp end margin. A disabled dot marks an inactive page, and updateIndicator(0)
            // marks the first page as current. The first automatic advance comes after 2000 ms.
            if (pageCount > 1) {
                for (int i = 0; i < pageCount; i++) {
                    View indicator = new View(context);
                    indicator.setBackgroundResource(R.drawable.indicator_dot);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ScreenUtils.dpToPixelsRounded(4), ScreenUtils.dpToPixelsRounded(4));
                    layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(4));
                    indicator.setEnabled(false);
                    indicator.setLayoutParams(layoutParams);
                    indicatorLayout.addView(indicator);
                }
                updateIndicator(0);
                autoScrollHandler.sendEmptyMessageDelayed(1, 2000);
            }
            // The adapter's list is replaced in place and then notified, so the pager picks up the
            // new page count.
            pagerAdapter.pages.clear();
            pagerAdapter.pages.addAll(privInfoPages);
            pagerAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            pagerLayout.setVisibility(View.GONE);
            // With no privileges, the background, image and description are all chosen by
            // TextValidator from the coin value.
            backgroundView.setBackgroundResource(
                    TextValidator.getBackgroundRes(levelUpData.coins));
            backgroundView.setVisibility(View.VISIBLE);
            imageView.setImageResource(
                    TextValidator.getImageRes(levelUpData.coins));
            descriptionView.setAppText(
                    TextValidator.getDescription(levelUpData.coins));
        }

    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is given this listener, so any click closes the dialog.
        dismiss();
    }

    @Override
    public void startAnimation() {
        if (rotateTarget != null) {
            // Any running animator is cancelled and its listeners removed before a new one is
            // made, so two animators never send values at once.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                rotateAnimator.removeAllUpdateListeners();
                rotateAnimator = null;
            }
            // The animator counts from 0 to 360 over 5000 ms with linear timing and restarts from
            // 0 up to 5000 times. Each value goes to the RotateUpdateListener.
            rotateAnimator = ValueAnimator.ofInt(0, 360);
            rotateAnimator.setDuration(5000);
            rotateAnimator.setRepeatCount(5000);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            UiUtils.setLinearInterpolator(rotateAnimator);
            rotateAnimator.addUpdateListener(new RotateUpdateListener(this));
            rotateAnimator.start();
        }
    }

    @Override
    public void stopAnimation() {
        // Does nothing when no animator exists. Clearing the listeners and the field means a later
        // startAnimation begins fresh.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator = null;
        }
    }

    public final void updateIndicator(int currentIndex) {
        // Enables only the dot at currentIndex and disables all the others. For example, index 1
        // of 3 enables just the second dot.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View indicator = indicatorLayout.getChildAt(i);
            indicator.setEnabled(currentIndex == i);
        }
    }

    /**
     * Each page holds up to three privileges laid out in three fixed slots. The pages list is
     * filled only by initViews.
     */
    public class PrivilegePagerAdapter extends PagerAdapter {

        public List<List<AnchorLevelUpData.AnchorPrivInfo>> pages = new ArrayList<>();

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated page view is itself the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            List<AnchorLevelUpData.AnchorPrivInfo> privInfos = pages.get(position);
            View privilegeLayout =
                    LayoutInflater.from(context).inflate(R.layout.item_privilege_page, null);
            LevelUpView privileges1 = (LevelUpView) privilegeLayout.findViewById(R.id.privilege_first);
            LevelUpView privileges2 = (LevelUpView) privilegeLayout.findViewById(R.id.privilege_second);
            LevelUpView privileges3 = (LevelUpView) privilegeLayout.findViewById(R.id.privilege_third);
            // Slots are filled from the first one onward and unused slots are hidden. A page with
            // 2 items hides the third slot, and a page with 1 item hides the second and third. Any
            // other size takes the three-item branch, which reads index 2, so a page must hold one
            // to three items.
            if (privInfos.size() == 2) {
                privileges3.setVisibility(View.GONE);
                privileges2.setVisibility(View.VISIBLE);
                privileges2.setupView(privInfos.get(1));
                privileges1.setVisibility(View.VISIBLE);
                privileges1.setupView(privInfos.get(0));
            } else if (privInfos.size() == 1) {
                privileges3.setVisibility(View.GONE);
                privileges2.setVisibility(View.GONE);
                privileges1.setVisibility(View.VISIBLE);
                privileges1.setupView(privInfos.get(0));
            } else {
                privileges3.setVisibility(View.VISIBLE);
                privileges3.setupView(privInfos.get(2));
                privileges2.setVisibility(View.VISIBLE);
                privileges2.setupView(privInfos.get(1));
                privileges1.setVisibility(View.VISIBLE);
                privileges1.setupView(privInfos.get(0));
            }
            container.addView(privilegeLayout);
            return privilegeLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
