/*
 * Hosts the chat-call home tab: a pager of child tab fragments, a tab strip bound to it, and a
 * banner view. setupTabs builds the tab list from the current user's work-space flag and a ranking
 * check, and replaces the pager adapter only when that list differs from the one in use.
 * onCreateView finds the views and runs setupTabs before wiring VChatPageChangeListener, which
 * reads tabTypes, pagerAdapter and viewPager on every selection. Becoming visible reports an
 * event, re-runs setupTabs and may add a tips observer. An IntHolder event shows a call guide
 * dialog after several guards, and a Placeholder event dismisses it.
 */
package com.beldetia.user.v_chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import chat.call.CallCallbackConsumer;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.misatec.adapter.ChatCallViewPagerAdapter;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.tips.ChatCallTipsManager;
import com.plusme.live.R;

import app.util.DeviceChecks;
import app.util.IntHolder;
import app.util.Placeholder;
import app.util.StatsReporter;

import app.chatcall.guide.BannerEntryView;
import app.chatcall.guide.CallGuideDialog;

import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.home2.ChatLauncher;

import app.dialog7.DismissListener;
import app.dialog7.VChatCancelListener;

import app.dialog6.InfoLoader;

import app.chatcall.model.ListItem;

import app.support2.Preferences;

import app.banner6.ReportHelper;

import app.session.UserManager;

import app.countdown.TabStripView;

import app.dialog22.TaskRunnable;

import throttle.DailyLimiter;

import app.widget.PagerView;

public class VChatFragment extends HomeTabBaseFragment {
    /**
     * Assigned once in the static block and used as this page's pageKey in setupContent.
     */
    public static final String TAG;
    /**
     * The guide dialog last created; checked so that a second one is not opened while it shows,
     * and dismissed on a Placeholder event.
     */
    public CallGuideDialog dialog;
    /**
     * Tab order for the pager: index i here is pager position i, which VChatPageChangeListener
     * relies on to map a selected position to its tab.
     */
    public List<ChatCallViewPagerAdapter.TabType> tabTypes;
    public ChatCallViewPagerAdapter pagerAdapter;
    public PagerView viewPager;
    public TabStripView tabLayout;
    public BannerEntryView statusView;

    static {
        // decode the obfuscated tag
        byte[] tag = {};
        // Each byte is XORed with the mask byte at index i modulo 2, so the two-byte mask repeats
        // across the array.
        byte[] tagMask = {19, 111};
        for (int i = 0; i < tag.length; i++) {
            tag[i] ^= tagMask[i % tagMask.length];
        }
        TAG = new String(tag, StandardCharsets.UTF_8);
    }

    /**
     * The candidate list always starts with ONLINE_USER and FOLLOW and ends with HISTORY;
     * WORK_SPACE is added only when workSpaceFlag is 1, and RANKING only when the ranking check
     * passes. For example, flag 1 with ranking off gives ONLINE_USER, FOLLOW, WORK_SPACE, HISTORY.
     */
    public final void setupTabs() {
        // setUserVisibleHint can call this before onCreateView has assigned the list.
        if (tabTypes == null) {
            tabTypes = new ArrayList<>();
        }
        List<ChatCallViewPagerAdapter.TabType> tmpTabList = new ArrayList<>();
        tmpTabList.add(ChatCallViewPagerAdapter.TabType.ONLINE_USER);
        tmpTabList.add(ChatCallViewPagerAdapter.TabType.FOLLOW);
        if (UserManager.instance.getCurrentUser().workSpaceFlag == 1) {
            tmpTabList.add(ChatCallViewPagerAdapter.TabType.WORK_SPACE);
        }
        if (DeviceChecks.isRankingTabEnabled()) {
            tmpTabList.add(ChatCallViewPagerAdapter.TabType.RANKING);
        }
        tmpTabList.add(ChatCallViewPagerAdapter.TabType.HISTORY);
        // List.equals compares elements in order, so the adapter is rebuilt only when the tabs or
        // their order change; repeated calls with the same tabs keep the existing pages.
        if (!tmpTabList.equals(tabTypes)) {
            if (viewPager != null) {
                // Detaches the old adapter first, because the list it was given is about to be
                // cleared and refilled in place.
                viewPager.setAdapter(null);
            }
            tabTypes.clear();
            tabTypes.addAll(tmpTabList);
            // The child fragment manager nests the tab fragments in this fragment's lifecycle.
            pagerAdapter = new ChatCallViewPagerAdapter(getChildFragmentManager(), tabTypes);
            Bundle bundle = new Bundle();
            // decode the obfuscated bundle key
            byte[] key = {};
            byte[] keyMask = {-38, 26};
            for (int i = 0; i < 10; i++) {
                key[i] ^= keyMask[i % keyMask.length];
            }
            String key2 = new String(key, StandardCharsets.UTF_8);
            // 第二个参数
            byte[] value = {-70};
            byte[] valueKey = {-117, 59};
            for (int i = 0; i < 1; i++) {
                value[i] ^= valueKey[i % valueKey.length];
            }
            String valueStr = new String(value, StandardCharsets.UTF_8);
            bundle.putString(key2, valueStr);
            pagerAdapter.expandData = bundle;
            if (viewPager != null)
                viewPager.setAdapter(pagerAdapter);
            // Rebinding after the adapter swap makes the strip show the new tab list.
            if (tabLayout != null) {
                tabLayout.setViewPager(viewPager);
            }
        }
    }

    @Override
    public void setupContent() {
        pageKey = TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the call in onDestroy, which is given the same instance.
        le0.c_2.c().o(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, but the child views are looked up again and the
        // tab list is reset on every call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ajg, container, false);
        }
        viewPager = contentView.findViewById(R.id.mec);
        viewPager.setCanScrollHorizontally(false);
        tabLayout = contentView.findViewById(R.id.jlr);
        View view = contentView.findViewById(R.id.jls);
        view.setVisibility(View.VISIBLE);
        statusView = contentView.findViewById(R.id.gls);
        // A fresh empty list can never equal the candidate list, which always has at least three
        // tabs, so setupTabs always builds an adapter and attaches it to this view's pager.
        tabTypes = new ArrayList<>();
        setupTabs();

        // The listener holds this fragment so it can read tabTypes, pagerAdapter and viewPager
        // when a page is selected.
        tabLayout.setOnPageChangeListener(new VChatPageChangeListener(VChatFragment.this));
        // Posted to the view's queue, so it runs after the current pass rather than during view
        // creation.
        tabLayout.post(new TaskRunnable(this, 7));
        return contentView;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        le0.c_2.c().q(this);
    }


    /**
     * Skips when a guide dialog is already showing, when the activity is gone or finishing, or
     * when this tab is not visible to the user; the held value is passed to the dialog.
     */
    public void onEventMainThread(IntHolder intHolder) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!userVisible) {
            return;
        }
        // A true result from the daily limiter also suppresses the dialog.
        if (DailyLimiter.runWithinDailyLimit(activity)) {
            return;
        }
        dialog = new CallGuideDialog(activity, 1, intHolder.value);
        dialog.listener = new CallGuideDialog.GuideListener() {
            @Override
            public void onItemExpose(ListItem item) {
                // item.value is the same id that onItemClick stores as userId.
                ChatLauncher.openChat(activity, item.value);
            }

            @Override
            public void onItemClick(ListItem item) {
                // Copies the item into a ChatCallUserInfo, with iconKind going to age and
                // sortOrder to weight, then fetches info by that userId and hands the result to a
                // CallCallbackConsumer built with the activity.
                ChatCallUserInfo chatCallUserInfo = new ChatCallUserInfo();
                chatCallUserInfo.portraitUrl = item.iconUrl;
                chatCallUserInfo.nickname = item.name;
                chatCallUserInfo.userId = item.value;
                chatCallUserInfo.age = item.iconKind;
                chatCallUserInfo.weight = item.sortOrder;
                InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(chatCallUserInfo.userId, new CallCallbackConsumer(null, chatCallUserInfo, activity, 6));
            }
        };
        // Both listeners are given this fragment.
        dialog.cancelListener = new VChatCancelListener(this);
        dialog.dismissListener = new DismissListener(this, 0);
        dialog.showDialog();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showContent(int changeType) {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event is reported only while the tab is visible, but the banner is refreshed on
        // every resume.
        if (userVisible) {
            // decode the obfuscated report arguments
            byte[] part1 = {};
            byte[] part1Mask = {-72, -30};
            for (int i = 0; i < part1.length; i++) {
                part1[i] ^= part1Mask[i % part1Mask.length];
            }
            String eventType = new String(part1, StandardCharsets.UTF_8);
            byte[] part2 = {};
            byte[] part2Mask = {-30, -127};
            for (int i = 0; i < part2.length; i++) {
                part2[i] ^= part2Mask[i % part2Mask.length];
            }
            String scene = new String(part2, StandardCharsets.UTF_8);
            ReportHelper.reportCoded(eventType, scene, 1, "");
        }
        if (null != statusView) {
            statusView.refreshBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded is required because the hint can arrive before attachment, when
        // getChildFragmentManager in setupTabs would throw.
        if (isVisibleToUser && isAdded()) {
            // decode the obfuscated report arguments
            byte[] eventBytes = {};
            byte[] eventMask = {81, 50};
            for (int i = 0; i < eventBytes.length; i++) {
                eventBytes[i] ^= eventMask[i % eventMask.length];
            }
            String eventType = new String(eventBytes, StandardCharsets.UTF_8);
            byte[] extraBytes = {};
            byte[] extraMask = {112, -114};
            for (int i = 0; i < extraBytes.length; i++) {
                extraBytes[i] ^= extraMask[i % extraMask.length];
            }
            String extraData = new String(extraBytes, StandardCharsets.UTF_8);
            ReportHelper.reportCoded(eventType, extraData, 1, "");
            // Re-checks the tabs each time the page becomes visible, so a changed work-space flag
            // or ranking check shows up; this does nothing when the list is unchanged.
            setupTabs();
            Context context = getContext();
            // Without a context the tabs are still set up, but the tips check is skipped.
            if (context == null) {
                return;
            }
            // decode the obfuscated preference key prefix
            byte[] keyBytes = {};
            byte[] keyMask = {-13, 55};
            for (int i = 0; i < 26; i++) {
                keyBytes[i] ^= keyMask[i % keyMask.length];
            }
            String key = new String(keyBytes, StandardCharsets.UTF_8);
            // The key is extended from UserManager state before the lookup.
            key = ViewHelper.appendToken(UserManager.instance, new StringBuilder(key));
            Preferences prefs = Preferences.getInstance(context);
            boolean viewed = prefs.getBoolean(key, false);
            // The flag defaults to false when absent, so the tips observer is added until the flag
            // is stored as true.
            if (!viewed) {
                getLifecycle().addObserver(new ChatCallTipsManager(null));
            }
        }
    }


    /**
     * Any exception from dismissing is swallowed; once dismissed, isShowing is false, so the next
     * IntHolder event can open a new dialog.
     */
    public void onEventMainThread(Placeholder message) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onRefresh(StatsReporter statsReporter) {

    }
}
