/*
 * Base for home-page tab fragments that decides whether a tab shows content or its empty state,
 * and reports to per-tab callbacks when the user leaves and how long they stayed away. Each tab is
 * keyed by its simple class name plus getTabSuffix, and static maps shared by all instances hold
 * the callbacks and last-shown times under that key. Lifecycle hooks pair reportEvent when a tab
 * is hidden, paused or starts refreshing with reportStay when it returns, and reportStay reports
 * only while isCurrentPage holds. onMessageResult ends a load, updates paging and schedules the
 * next timed refresh; subclasses supply the adapter, refresh layout and display methods.
 */
package com.beldetia.user.fra;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.cache4.PageEntry;
import app.connection.FileLogger;
import app.crypto.Strings;
import app.home.HomePagerFragment;
import app.home.tab.ResultCallback;
import app.home.tab.TabLookup;
import app.home2.HomePageRequester;
import app.home2.HomeTabFragment;
import app.livechat.TimedRefreshFragment;
import app.main.MainActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.session.UserManager;
import app.text.TextBuilder;
import app.text3.ViewUtils;
import app.ui.listeners2.ToastHelper;
import app.util.EventBus;
import app.util.LogStrings;
import app.widget.TextHelper;

import homepage.cards.PageVisibilityChecker;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.lable.adapter.LabelSubCommonAdapter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/**
 * Listens on EventBus channel 0 only between onCreate and onDestroy, so onEvent can fire only in
 * that window.
 */
public abstract class HomeTabBaseFragment extends TimedRefreshFragment implements EventBus.Listener {

    public static final String TAG;

    /**
     * Static and keyed by getTabKey, so instances with the same class and suffix share one slot
     * and a later registerCallback replaces the earlier one.
     */
    public static HashMap<String, HomeTabBaseFragment.Callback2> tabCallbacks = new HashMap<>();

    /**
     * Set in onCreate; until then setUserVisibleHint stores the visibility but neither refreshes
     * nor reports.
     */
    public boolean created3 = false;
    public boolean userVisible = false;
    /**
     * Set by onPause and cleared by onResume after it reports stay type 3, so an onResume with no
     * pause before it reports nothing.
     */
    public boolean paused;
    public boolean refreshing = false;
    public boolean loading = false;
    /**
     * True after onSaveInstanceState, false again after onStart, and also cleared in onDestroy
     * when the host activity is gone or finishing.
     */
    public boolean instanceStateSaved;

    /**
     * Changed only by a load result with status 1.
     */
    public boolean hasMore = true;

    public int pendingAction;

    /** The page number that this tab's requests and reports carry as their source. */
    public int pageSource;

    /**
     * Defers to isCurrentPage at each call, so the answer follows the pager's current position.
     */
    public PageVisibilityChecker visibilityCheck = new PageVisibilityChecker() {

        @Override
        public boolean isVisible() {
            return isCurrentPage();
        }
    };

    /**
     * Per-tab time the tab was last hidden or reset; getLastShownTime reads it, refreshData
     * measures its 60-second window from it, and reportStay type 1 measures from it.
     */
    public static HashMap<String, Long> lastShownTimes = new HashMap<>();
    /**
     * Stamped in onPause; reportStay(3) measures from it on the next onResume.
     */
    public long pauseTime;
    /**
     * Static, so a refresh starting in any tab restarts the 60-second window that setRefreshing
     * checks in every tab.
     */
    public static long lastRefreshTime = 0;

    static {
        // Each byte of the text is XORed with the key byte at the same index, the key index
        // wrapping back to 0 when the key runs out.
        byte[] tagText = {};
        byte[] tagKey = {7, -86};
        for (int i = 0, j = 0; i < tagText.length; i++, j++) {
            if (j >= tagKey.length) {
                j = 0;
            }
            tagText[i] ^= tagKey[j];
        }
        TAG = new String(tagText, StandardCharsets.UTF_8);
        byte[] unusedText = {};
        byte[] unusedKey = {43, -53};
        for (int i = 0, j = 0; i < unusedText.length; i++, j++) {
            if (j >= unusedKey.length) {
                j = 0;
            }
            unusedText[i] ^= unusedKey[j];
        }
        new String(unusedText, StandardCharsets.UTF_8);
    }


    /**
     * Records the current time under the tab's key, which refreshData and reportStay(1) later
     * measure from.
     */
    public static void recordShowTime(HomeTabBaseFragment tab) {
        lastShownTimes.put(tab.getTabKey(), System.currentTimeMillis());
    }

    public String getTabSuffix() {
        return "";
    }

    /**
     * For a class FeedTab whose suffix is "_2" the key is "FeedTab_2"; a non-empty suffix keeps
     * two instances of one class apart in the static maps.
     */
    private String getTabKey() {
        return getClass().getSimpleName() + getTabSuffix();
    }

    public void registerCallback(HomeTabBaseFragment.Callback2 callback) {
        tabCallbacks.put(getTabKey(), callback);
    }

    /**
     * Stopping a refresh reports stay type 2, measured from when the last refresh started;
     * starting one stamps that time and reports event type 2.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (!isRefreshing) {
            // A refresh started at 0 and stopped at 65000 ms is expired, so setLoading(false) runs
            // and the reported stay is 65000.
            boolean expired = System.currentTimeMillis() - lastRefreshTime >= 60000;
            byte[] prefixText = {};
            byte[] prefixKey = {-21, -42};
            for (int i = 0, j = 0; i < prefixText.length; i++, j++) {
                if (j >= prefixKey.length) {
                    j = 0;
                }
                prefixText[i] ^= prefixKey[j];
            }
            StringBuilder prefixed = new StringBuilder().append(new String(prefixText, StandardCharsets.UTF_8)).append(getTabKey());
            byte[] labelText = {};
            byte[] labelKey = {66, 22};
            for (int i = 0, j = 0; i < labelText.length; i++, j++) {
                if (j >= labelKey.length) {
                    j = 0;
                }
                labelText[i] ^= labelKey[j];
            }
            ViewUtils.appendLogF(prefixed, new String(labelText, StandardCharsets.UTF_8), expired, TAG);
            if (expired) {
                setLoading(false);
            }
            reportStay(2);
        } else {
            lastRefreshTime = System.currentTimeMillis();
            reportEvent(2);
        }
        // The reports above run even when the state is unchanged, so each repeated
        // setRefreshing(true) restamps lastRefreshTime.
        if (this.refreshing != isRefreshing) {
            this.refreshing = isRefreshing;
        }
    }

    /**
     * Gets or creates the shared ToastHelper under its class lock, then shows a message named by
     * this class, throttled by that helper.
     */
    public void reportUsage() {
        ToastHelper helper;
        synchronized (ToastHelper.class) {
            if (ToastHelper.instance == null) {
                synchronized (ToastHelper.class) {
                    ToastHelper.instance = new ToastHelper();
                }
            }
            helper = ToastHelper.instance;
        }
        String simpleName = getClass().getSimpleName();
        String[] args = new String[0];
        long now = System.currentTimeMillis();
        // shown at most once every 20 seconds
        if (now - helper.lastShownAt >= 20000) {
            ToastHelper.show(simpleName, args);
            helper.lastShownAt = now;
        }
    }

    /**
     * Removes whatever callback holds this key, including one registered by another instance that
     * shares the key.
     */
    public void unregisterCallback() {
        tabCallbacks.remove(getTabKey());
    }

    /**
     * Acts only on type 0 with Integer data 102, 103 or 104, and only when this tab is the current
     * page: it logs and calls setLoading(false). Every event returns 0.
     */
    @Override
    public int onEvent(int type, Object data, Object extra) {
        switch (type) {
            case 0:
                if (data instanceof Integer) {
                    int pageId = (int) data;
                    if (pageId == 102 || pageId == 103 || pageId == 104) {
                        if (isCurrentPage()) {
                            byte[] prefixText = {};
                            byte[] prefixKey = {-8, -43};
                            for (int i = 0, j = 0; i < prefixText.length; i++, j++) {
                                if (j >= prefixKey.length) {
                                    j = 0;
                                }
                                prefixText[i] ^= prefixKey[j];
                            }
                            StringBuilder prefixed = new StringBuilder().append(new String(prefixText, StandardCharsets.UTF_8)).append(getTabKey());
                            byte[] labelText = {};
                            byte[] labelKey = {96, -21};
                            for (int i = 0, j = 0; i < labelText.length; i++, j++) {
                                if (j >= labelKey.length) {
                                    j = 0;
                                }
                                labelText[i] ^= labelKey[j];
                            }
                            FileLogger.logEvent(TAG, prefixed.append(new String(labelText, StandardCharsets.UTF_8)).append(data).toString());
                            setLoading(false);
                        }
                    }
                }
                break;
        }
        return 0;
    }

    /**
     * Reads whether the user's level is set and logs it with the user's validity; when unset, the
     * pull-to-refresh spinner is stopped so it does not keep spinning, and the flag is returned.
     */
    public boolean checkLogin() {
        boolean isLevelSet = UserManager.instance.isLevelSet();
        StringBuilder builder = new StringBuilder();
        Strings decoder = LogStrings.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(getTabKey());
        TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, isLevelSet);
        FileLogger.logEvent(TAG, builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.isValid()).toString());
        if (!isLevelSet) {
            SwipeRefreshLayout sr = getRefreshLayout();
            if (sr != null) {
                sr.setRefreshing(false);
            }
        }
        return isLevelSet;
    }

    /**
     * Under a MainActivity whose current fragment is a HomeTabFragment, the tab is current only if
     * the fragment at the pager's selected index has exactly this class; before the view is ready,
     * the index of TAB_2 stands in for the selection.
     */
    public boolean isCurrentPage() {
        ActivityHelper activityHelper = SessionManager.getInstance().session;
        FragmentActivity activity = this.getActivity();
        MainActivity mainActivity;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
            Fragment currentFragment = mainActivity.currentFragment;
            if (currentFragment instanceof HomeTabFragment) {
                HomeTabFragment homeTabFragment = (HomeTabFragment) currentFragment;
                if (homeTabFragment.isActivityAlive() && homeTabFragment.fragments != null && homeTabFragment.viewPager != null) {
                    int cur;
                    if (homeTabFragment.viewReady) {
                        cur = homeTabFragment.viewPager.getCurrentItem();
                    } else {
                        cur = homeTabFragment.indexOfTab(TabLookup.TabType.TAB_2);
                    }
                    // An index out of range, such as a negative one, falls through to false.
                    if (cur >= 0 && cur < homeTabFragment.fragments.size()) {
                        Object obj = homeTabFragment.fragments.get(cur);
                        // Exact class equality: a subclass does not match, but any instance of
                        // this same class at that position does.
                        if (obj != null && obj.getClass() == this.getClass()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        // outside the home tab container every tab counts as current
        return true;
    }

    /**
     * Returns 0 for a tab never recorded, so refreshData's check now - 0 >= 60000 is true and the
     * first call shows the empty state.
     */
    public long getLastShownTime() {
        long time = 0;
        Long timestamp = lastShownTimes.get(getTabKey());
        if (timestamp != null) {
            time = timestamp;
        }
        return time;
    }

    /**
     * Rebinds all adapter rows after a configuration change; tabs without an adapter skip this.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * The channel-0 listener added here is removed in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created3 = true;
        Strings decoder = LogStrings.decoder;
        FileLogger.logEvent(TAG, decoder.decode(new byte[]{}, new byte[]{}) + getTabKey() + decoder.decode(new byte[]{}, new byte[]{}) + savedInstanceState
                + decoder.decode(new byte[]{}, new byte[]{}) + hashCode());
        EventBus.getInstance().addListener(0, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(0, this);
        // attachedActivity comes from the superclass; when it is null, finishing or destroyed the
        // flag is cleared before being logged, otherwise it keeps the value the save/start hooks
        // left.
        Activity activity = attachedActivity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            instanceStateSaved = false;
        }
        Strings decoder = LogStrings.decoder;
        FileLogger.logEvent(TAG, decoder.decode(new byte[]{}, new byte[]{}) + getTabKey() + decoder.decode(new byte[]{}, new byte[]{}) + instanceStateSaved
                + decoder.decode(new byte[]{}, new byte[]{}) + hashCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Event type 3 is reported before any resume, and pauseTime is what onResume's stay of
        // type 3 is measured from.
        paused = true;
        pauseTime = System.currentTimeMillis();
        reportEvent(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            reportStay(3);
            paused = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        instanceStateSaved = false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only the tab currently selected refreshes after its view state is restored.
        boolean visible = isCurrentPage();
        Strings decoder = LogStrings.decoder;
        FileLogger.logEvent(TAG, decoder.decode(new byte[]{}, new byte[]{}) + getTabKey() + decoder.decode(new byte[]{}, new byte[]{}) + savedInstanceState
                + decoder.decode(new byte[]{}, new byte[]{}) + visible
                + decoder.decode(new byte[]{}, new byte[]{}) + hashCode() + buildThreadTag());

        if (visible) {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Strings decoder = LogStrings.decoder;
        FileLogger.logEvent(TAG, decoder.decode(new byte[]{}, new byte[]{}) + getTabKey() + decoder.decode(new byte[]{}, new byte[]{}) + isVisibleToUser
                + decoder.decode(new byte[]{}, new byte[]{}) + created3
                + decoder.decode(new byte[]{}, new byte[]{}) + hashCode() + buildThreadTag());
        // The flag is stored before the created3 check, so it stays accurate even for calls made
        // before onCreate.
        userVisible = isVisibleToUser;
        if (!created3) {
            return;
        }
        // On showing, refreshData runs, then stay type 1 measures from the last hide; on hiding,
        // the time is stamped before event type 1 is reported, so the next show measures from this
        // moment.
        if (isVisibleToUser) {
            refreshData();
            reportStay(1);
        } else {
            lastShownTimes.put(getTabKey(), System.currentTimeMillis());
            reportEvent(1);
        }
    }

    /**
     * Hook that runs after a status-1 result marked as cached; empty here.
     */
    public void onPrefetch() {
    }

    /**
     * First ends the load in the UI whatever the message: stops the page timer, clears loading,
     * stops the spinner, sets adapter position 1 and notifies.
     */
    public void onMessageResult(Message message) {
        Strings decoder = LogStrings.decoder;
        FileLogger.logEvent(TAG, decoder.decode(new byte[]{}, new byte[]{}) + getTabKey()
                + decoder.decode(new byte[]{}, new byte[]{}) + message
                + decoder.decode(new byte[]{}, new byte[]{}) + hashCode());
        stopPageTimer();

        loading = false;

        SwipeRefreshLayout srl = getRefreshLayout();
        if (srl != null) {
            srl.setRefreshing(false);
        }

        RecyclerView.Adapter adapter = getAdapter();
        boolean isAL = (adapter instanceof AbsRecyclerViewAdapter);

        if (isAL) {
            AbsRecyclerViewAdapter al = (AbsRecyclerViewAdapter) adapter;
            al.onPositionChanged(1);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // A message without a LoadResult returns here, skipping onLoadFinished and the rescheduled
        // refresh.
        if (message == null || message.obj == null || !(message.obj instanceof HomePageRequester.LoadResult)) {
            return;
        }
        HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) message.obj;
        // Status 5 also returns before onLoadFinished; status 1 updates hasMore; any other status
        // sets adapter position 2 and shows the usage message.
        if (result.status == 5) {
            return;
        } else if (result.status == 1) {
            hasMore = result.hasMore;
            if (result.cached) {
                onPrefetch();
            }
        } else {
            if (isAL) {
                AbsRecyclerViewAdapter al = (AbsRecyclerViewAdapter) adapter;
                al.onPositionChanged(2);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            reportUsage();
        }
        onLoadFinished();
        // The next timed refresh is scheduled only for the tab on screen.
        if (this.isCurrentPage()) {
            scheduleRefresh(true);
        }
    }

    public void onMessage(Message message) {
    }

    /**
     * Both callbacks do nothing once the activity is gone. onLoaded forwards only Message results
     * to onMessage; onReset stops the spinner and stamps the show time, so a refreshData within 60
     * seconds after it does not see the tab as stale.
     */
    public ResultCallback messageHandler = new ResultCallback() {
        @Override
        public void onLoaded(Object result) {
            if (!isActivityAlive()) {
                return;
            }
            if (!(result instanceof Message)) {
                return;
            }
            onMessage((Message) result);
        }

        @Override
        public void onReset() {
            if (!isActivityAlive()) {
                return;
            }
            SwipeRefreshLayout srl = getRefreshLayout();
            if (srl != null) {
                srl.setRefreshing(false);
            }

            HomeTabBaseFragment.recordShowTime(HomeTabBaseFragment.this);
        }
    };

    /**
     * With a show time stamped at 0, a call at 30000 ms inspects the data, while a call at 61000
     * ms goes straight to showEmpty.
     */
    public void refreshData() {
        RecyclerView.Adapter adapter = getAdapter();
        PagerAdapter pagerAdapter = getPagerAdapter();
        long lastShownTime = getLastShownTime();
        boolean elapsed = System.currentTimeMillis() - lastShownTime >= 60000;
        Strings decoder = LogStrings.decoder;
        FileLogger.logEvent(TAG, new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(getTabKey())
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(isBpgTab())
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(elapsed)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(adapter == null ? (Object) decoder.decode(new byte[]{}, new byte[]{}) : (Object) adapter.getItemCount())
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(pagerAdapter == null ? (Object) decoder.decode(new byte[]{}, new byte[]{}) : (Object) pagerAdapter.getCount()).toString());

        int count = 0;
        if (elapsed) {
            showEmpty();
            return;
        }

        if (!isBpgTab()) {
            // Label adapters count the shared home-page list for their dataKey rather than the
            // adapter's own items; a null list counts as 0.
            if (adapter instanceof LabelSubCommonAdapter) {
                LabelSubCommonAdapter commonAdapter = (LabelSubCommonAdapter) adapter;
                List list = HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, commonAdapter.dataKey);
                if (list != null) {
                    int size = list.size();
                    // a leading entry of type 1088 is not counted
                    count = !list.isEmpty() && ((PageEntry) list.get(0)).type == 1088 ? size - 1 : size;
                }
                // A list of three whose first entry has type 1088 counts 2 and shows content; a
                // list holding just that one entry counts 0 and shows empty.
                boolean hasData = count > 0;
                if (hasData) {
                    // 如果有数据就显示
                    showContent(1);
                    adapter.notifyDataSetChanged();
                } else {
                    // 如果没有数据就显示空
                    showEmpty();
                }
                return;
            }
            // Other list adapters go by their own item count; a null adapter shows empty.
            if (adapter != null && adapter.getItemCount() > 0) {
                // 显示
                showContent(1);
                adapter.notifyDataSetChanged();
            } else {
                showEmpty();
            }
        } else {
            // Pager tabs look only at the pager adapter: a non-empty pager is notified without a
            // showContent call.
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                // 显示
                pagerAdapter.notifyDataSetChanged();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Reports only while the activity is alive and this tab is current. Type 1 measures from the
     * last show time, 2 from the last refresh start, 3 from the last pause; any other type reports
     * 0. Without a registered callback nothing is reported or logged.
     */
    public void reportStay(int type) {
        if (!isActivityAlive()) {
            return;
        }
        if (!isCurrentPage()) {
            return;
        }
        Callback2 callback = tabCallbacks.get(getTabKey());
        long stayTime = 0;
        switch (type) {
            case 1:
                stayTime = System.currentTimeMillis() - getLastShownTime();
                break;
            case 2:
                stayTime = System.currentTimeMillis() - lastRefreshTime;
                break;
            case 3:
                stayTime = System.currentTimeMillis() - pauseTime;
                break;
        }
        if (callback != null) {
            callback.onStayTime(type, stayTime);
            StringBuilder builder = new StringBuilder();
            Strings decoder = LogStrings.decoder;
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(getTabKey());
            TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, type);
            FileLogger.logEvent(TAG, builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(stayTime)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).toString());
        }
    }

    /**
     * Unlike reportStay this does not require the tab to be current, so events are sent for any
     * tab that has a callback while the activity is alive.
     */
    public void reportEvent(int type) {
        if (!isActivityAlive()) {
            return;
        }
        Callback2 callback = tabCallbacks.get(getTabKey());
        if (callback != null) {
            callback.onEventReport(type);
            byte[] prefixText = {};
            byte[] prefixKey = {-13, -108};
            for (int i = 0, j = 0; i < prefixText.length; i++, j++) {
                if (j >= prefixKey.length) {
                    j = 0;
                }
                prefixText[i] ^= prefixKey[j];
            }
            StringBuilder prefixed = new StringBuilder().append(new String(prefixText, StandardCharsets.UTF_8)).append(getTabKey());
            byte[] labelText = {};
            byte[] labelKey = {-57, 74};
            for (int i = 0, j = 0; i < labelText.length; i++, j++) {
                if (j >= labelKey.length) {
                    j = 0;
                }
                labelText[i] ^= labelKey[j];
            }
            f0_2.t(prefixed, new String(labelText, StandardCharsets.UTF_8), type, TAG);
        }
    }

    /** The tab was tapped again: the page shows its pull-to-refresh and loads again. */
    public void onDoubleTap(boolean fromTab) {
        // Ignored when the tab has no refresh layout or a load is still running; the argument is
        // not read.
        SwipeRefreshLayout srl = getRefreshLayout();
        if (srl != null && !loading) {
            srl.setRefreshing(true);
            refreshData();
        }
    }

    /**
     * Defaults to null, so refreshData treats a pager tab without an override as empty.
     */
    public PagerAdapter getPagerAdapter() {
        return null;
    }

    /**
     * Null by default; each caller checks for null before stopping or starting the spinner.
     */
    public SwipeRefreshLayout getRefreshLayout() {
        return null;
    }

    public abstract void setLoading(boolean isLoading);

    public abstract void showContent(int type);

    public abstract void showEmpty();

    public abstract void onLoadFinished();

    /** Loads the page again, as showEmpty does; a page that starts its own refresh overrides it. */
    public void requestRefresh() {
        showEmpty();
    }

    /** Hands the display mode to the page's list, as showContent does. */
    public void setDisplayMode(int displayMode) {
        showContent(displayMode);
    }

    /**
     * True for HomePagerFragment subclasses, which makes refreshData check the pager adapter
     * instead of the list adapter.
     */
    public boolean isBpgTab() {
        return this instanceof HomePagerFragment;
    }

    /**
     * The codes are the report types used here: 1 for visibility, 2 for refresh, 3 for pause and
     * resume; the time is in milliseconds.
     */
    public interface Callback2 {
        void onStayTime(int code, long time);

        void onEventReport(int code);
    }

    /**
     * May return null; every caller in this class checks before using it.
     */
    public abstract RecyclerView.Adapter getAdapter();

}
