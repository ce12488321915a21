/*
 * Home-page card that slides through the avatars of users to call. The entry's payload is the
 * list of users; with more than one, the pager shows it looped (the last user first and the first
 * user last), and the page listener jumps back into the real range when a scroll settles. The
 * pager rolls on by itself every few seconds, and a click on the card opens the call page.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.media3.exoplayer.analytics.r_2;
import app.cache4.PageEntry;
import app.main.UserInfo2;
import app.stream.MetricsReporter;
import app.util.AppUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.List;

public class CallMoreSliderCard extends BaseCard {
    public static final int ITEM_TYPE = CardType.CARD_CALL_MORE_SLIDER.ordinal();
    public static int baseDir;

    // Sends one slider event with its two values.
    public static void reportEvent(CallMoreSliderCard owner, String first, String second) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
        new r_2(first, second, 9).onReady(reporter);
    }

    @Override
    public int getViewType() {
        return ITEM_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType, Context context, String key) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCardHeight()));
        ViewPager2 pager = new ViewPager2(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        root.addView(indicator, indicatorParams);
        CallMoreSliderViewHolder holder = new CallMoreSliderViewHolder(this, root, pager, indicator);
        root.setOnClickListener(new CallMoreSliderContextClickListener(holder, context));
        return holder;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position, Context context, String layoutTag) {
        if (!(holder instanceof CallMoreSliderViewHolder)) {
            return;
        }
        List entries = HomePageDataMgr.SingletonHolder.INSTANCE.getEntries(HomePageDataMgr.DataType.HOME_PAGE, layoutTag);
        if (position < 0 || position >= entries.size()) {
            return;
        }
        PageEntry entry = (PageEntry) entries.get(position);
        reportExpose(layoutTag, entry, position);
        if (!(entry.payload instanceof List)) {
            return;
        }
        ((CallMoreSliderViewHolder) holder).setUsers((List<UserInfo2>) entry.payload);
    }

    public static class CallMoreSliderViewHolder extends RecyclerView.ViewHolder {
        public final CallMoreSliderCard owner;
        public final ViewPager2 viewPager;
        public final LinearLayout indicator;
        public final CallMoreSliderAdapter adapter;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public CallMoreSliderPageListener pageListener;
        public int currentPosition;
        public boolean autoScrolling;

        public CallMoreSliderViewHolder(CallMoreSliderCard owner, View itemView, ViewPager2 viewPager, LinearLayout indicator) {
            super(itemView);
            this.owner = owner;
            this.viewPager = viewPager;
            this.indicator = indicator;
            this.adapter = new CallMoreSliderAdapter(itemView.getContext(), new CallMoreSliderItemClickListener(this));
            viewPager.setAdapter(adapter);
        }

        public void setUsers(List<UserInfo2> users) {
            handler.removeCallbacksAndMessages(null);
            List<UserInfo2> looped = new ArrayList<>();
            if (users.size() > 1) {
                looped.add(users.get(users.size() - 1));
                looped.addAll(users);
                looped.add(users.get(0));
            } else {
                looped.addAll(users);
            }
            adapter.items.clear();
            adapter.items.addAll(looped);
            adapter.notifyDataSetChanged();
            if (pageListener != null) {
                viewPager.unregisterOnPageChangeCallback(pageListener);
            }
            pageListener = new CallMoreSliderPageListener(this, adapter.items);
            viewPager.registerOnPageChangeCallback(pageListener);
            indicator.removeAllViews();
            if (users.size() > 1) {
                int size = (int) (6 * itemView.getResources().getDisplayMetrics().density);
                for (int i = 0; i < users.size(); i++) {
                    View dot = new View(itemView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.leftMargin = size / 2;
                    params.rightMargin = size / 2;
                    indicator.addView(dot, params);
                }
                viewPager.setCurrentItem(1, false);
                updateIndicator(0);
                startAutoScroll(3000L);
            } else {
                currentPosition = 0;
            }
        }

        // Shows the real index of the current user in the indicator.
        public void updateIndicator(int index) {
            for (int i = 0; i < indicator.getChildCount(); i++) {
                View dot = indicator.getChildAt(i);
                dot.setSelected(i == index);
                dot.setBackgroundColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
            }
        }

        public void startAutoScroll(long delay) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::autoBannerRoll, delay);
        }

        // Rolls the pager on to the next user.
        public void autoBannerRoll() {
            if (adapter.getItemCount() <= 1) {
                return;
            }
            autoScrolling = true;
            viewPager.setCurrentItem(currentPosition + 1, true);
        }
    }
}
