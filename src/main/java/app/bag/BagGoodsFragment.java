/*
 * Shows one source's LiveTaskItem entries in a paged two-column grid and runs a once-per-second
 * countdown over them. onCreate reads the source from the arguments. onViewCreated builds the
 * per-type loading flags, wires up the grid and adapter, and sends the first request through
 * loadData; the response comes back through a dispatcher that holds this fragment. pollRunnable is
 * posted in onResume and removed in onPause; it marks expiring items through updateItemState and
 * pushes a string payload so the adapter rewrites only the countdown text. The fragment owns
 * items, while the adapter keeps its own copy, refreshed through replaceItems.
 */
package app.bag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dratanix.ui.NobilityManager;
import app.dratanix.ui.ResultPoster;
import app.dratanix.ui.ScrollPagingListener;
import app.click.CallbackDispatcher2;
import app.dialog10.AppInfoDialog;
import app.dialog12.BagItemDialog;
import app.aitools.listeners.CallbackDispatcher;
import app.live.model.LiveTaskItem;
import app.net.FlagListResponse;
import net.request.LoginRequest;
import app.util.StatsReporter;
import model3.TaskStatus;
import app.util3.ScreenUtils;
import app.widget.RetryImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.follow.adapter.SpacesItemDecoration;
import com.beldetia.user.fra.BaseFra;
import com.google.android.gms.measurement.internal.a_2;
import com.lanvitor.rtc.d_2;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BagGoodsFragment extends BaseFra {
    public static final String TAG = BagGoodsFragment.class.getSimpleName();
    public static final String argKey;
    public static final String argKeyType;

    static {
        // XOR-decode the masked argument keys
        byte[] value = {45, 62};
        byte[] key = {100, 119};
        // The key index k wraps to zero at the key length, so the two-byte key repeats across the
        // value; this runs once when the class loads, so both constants are ready before any
        // instance reads its arguments.
        for (int i = 0, k = 0; i < value.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            value[i] ^= key[k];
        }
        argKey = new String(value, StandardCharsets.UTF_8);
        // The second constant is decoded the same way; onCreate uses argKeyType as the Bundle key
        // for the source.
        byte[] value2 = {-94, 10, -76, 52, -94, 18, -90, 14};
        byte[] key2 = {-42, 107};
        for (int i = 0, k = 0; i < value2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            value2[i] ^= key2[k];
        }
        argKeyType = new String(value2, StandardCharsets.UTF_8);
    }

    /**
     * Stays -1 when no arguments are given; onViewCreated adds a top margin for source 3, and
     * onResume reloads page 1 on every resume for source 2.
     */
    public int source = -1;
    /**
     * loadData sends whatever page holds; onResume resets it to 1 before reloading.
     */
    public int page = 1;
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public RecyclerView recyclerView;
    public BagGoodsAdapter adapter;
    public final List<LiveTaskItem> items = new ArrayList<>();
    public AppInfoDialog footerListener;
    public BagFragmentStateAdapter.FragmentListener listener;
    public BagItemDialog itemListener;
    public RetryImageView emptyView;
    public ProgressBar progressBar;
    /** The dialogs this page shows; their dismiss listeners clear them. */
    public android.app.Dialog shownDialog;
    public android.app.Dialog oldReachableConnectivity;
    /**
     * When set, the next onResume reloads from page 1.
     */
    public final AtomicBoolean needsRefresh = new AtomicBoolean(false);
    /**
     * Starts true; pollRunnable clears it once no countdown item is left, and from then on it
     * stops rescheduling itself.
     */
    public final AtomicBoolean pollingActive = new AtomicBoolean(true);
    /**
     * Maps item type to a shared flag and is filled once in onViewCreated; lookups for types
     * outside this set get a fresh, unstored flag.
     */
    public HashMap<Integer, AtomicBoolean> loadingFlags;

    /**
     * Writes result into the item's status, and for result 2 also zeroes remainingSeconds so the
     * countdown reads as finished. It then redraws the item's row, passes the item and its type's
     * flag to itemListener, and, if notify is set, reports to NobilityManager keyed by score when
     * score is 44 and by type otherwise. For example, score 44 with type 16 reports under "44",
     * while score 0 with type 16 reports under "16".
     */
    public final void updateItemState(LiveTaskItem liveTaskItem, int result, boolean notify) {
        if (liveTaskItem != null) {
            if (result == 2) {
                liveTaskItem.status = result;
                liveTaskItem.remainingSeconds = 0;
            } else {
                liveTaskItem.status = result;
            }
            // The index into items is used as the adapter position, which is only correct while
            // adapter.items mirrors items in the same order.
            if (items.contains(liveTaskItem)) {
                int index = items.indexOf(liveTaskItem);
                adapter.notifyItemChanged(index);
            } else {
                // The item's position is unknown here, so every row in the adapter's copy is
                // reported changed.
                adapter.notifyItemRangeChanged(0, adapter.items.size());
            }

            int i = liveTaskItem.type;
            BagItemDialog dialog = itemListener;
            if (dialog != null) {
                dialog.updateItem(liveTaskItem, getLoadingFlag(i));
            }

            if (notify) {
                NobilityManager manager = NobilityManager.getInstance();
                if (liveTaskItem.score == 44) {
                    manager.onFlagChanged(liveTaskItem.score + "", liveTaskItem.itemId, result);
                } else {
                    manager.onFlagChanged(liveTaskItem.type + "", liveTaskItem.itemId, result);
                }
            }
        }
    }

    /**
     * Only forwards the item to the dialog; it leaves the status and the grid rows untouched.
     */
    public final void notifyItemState(LiveTaskItem taskItem, int type) {
        BagItemDialog itemDialog = itemListener;
        if (itemDialog != null) {
            itemDialog.updateItem(taskItem, getLoadingFlag(type));
        }
    }

    /**
     * Uses emptyView and recyclerView, so it only works after onViewCreated has bound them.
     */
    public final void updateEmptyState() {
        if (items == null || items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the current page for the current source; the dispatcher tagged 25 receives the
     * response with this fragment. It does not change progressBar or the paging fields itself.
     */
    public final void loadData() {
        FlagListResponse response = new FlagListResponse(source, page, new CallbackDispatcher2(this, 25));
        HttpManager.getInstance().execute(response);
    }

    /**
     * Never returns null; the fallback flag is not put in the map, so any change to it is lost on
     * the next lookup.
     */
    public final AtomicBoolean getLoadingFlag(int type) {
        AtomicBoolean loadingFlag = loadingFlags.get(type);
        return loadingFlag != null ? loadingFlag : new AtomicBoolean(false);
    }

    /**
     * Scans linearly, compares getKey() and returns the first match; returns null for an empty
     * list, an empty id or no match.
     */
    public final LiveTaskItem findItemById(String id) {
        if (items == null || items.size() <= 0 || TextUtils.isEmpty(id)) {
            return null;
        }
        for (LiveTaskItem item : items) {
            if (item != null && TextUtils.equals(item.getKey(), id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, source keeps its default of -1.
        if (args != null) {
            source = args.getInt(argKeyType, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amq, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化 loadingFlags
        if (loadingFlags == null) {
            loadingFlags = new HashMap<>();
            a_2.l(false, loadingFlags, 5);
            a_2.l(false, loadingFlags, 4);
            a_2.l(false, loadingFlags, 15);
            a_2.l(false, loadingFlags, 12);
            a_2.l(false, loadingFlags, 10);
            a_2.l(false, loadingFlags, 14);
            a_2.l(false, loadingFlags, 3);
            a_2.l(false, loadingFlags, 1);
            a_2.l(false, loadingFlags, 16);
            a_2.l(false, loadingFlags, 21);
            a_2.l(false, loadingFlags, 23);
            a_2.l(false, loadingFlags, 34);
            a_2.l(false, loadingFlags, 45);
            a_2.l(false, loadingFlags, 48);
            a_2.l(false, loadingFlags, 26);
            a_2.l(false, loadingFlags, 28);
            a_2.l(false, loadingFlags, 29);
            a_2.l(false, loadingFlags, 30);
            a_2.l(false, loadingFlags, 31);
            a_2.l(false, loadingFlags, 32);
            a_2.l(false, loadingFlags, 36);
            a_2.l(false, loadingFlags, 37);
            a_2.l(false, loadingFlags, 40);
            a_2.l(false, loadingFlags, 60);
            a_2.l(false, loadingFlags, 39);
            a_2.l(false, loadingFlags, 43);
            a_2.l(false, loadingFlags, 46);
            a_2.l(false, loadingFlags, 47);
            a_2.l(false, loadingFlags, 50);
            a_2.l(false, loadingFlags, 51);
            a_2.l(false, loadingFlags, 54);
            a_2.l(false, loadingFlags, 55);
            a_2.l(false, loadingFlags, 56);
            a_2.l(false, loadingFlags, 57);
            a_2.l(false, loadingFlags, 58);
            a_2.l(false, loadingFlags, 59);
            a_2.l(false, loadingFlags, 61);
            a_2.l(false, loadingFlags, 62);
            a_2.l(false, loadingFlags, 63);
            a_2.l(false, loadingFlags, 64);
            a_2.l(false, loadingFlags, 67);
            a_2.l(false, loadingFlags, 68);
            a_2.l(false, loadingFlags, 65);
            a_2.l(false, loadingFlags, 69);
            a_2.l(false, loadingFlags, 72);
        }
        recyclerView = view.findViewById(R.id.iol);
        emptyView = view.findViewById(R.id.eih);
        progressBar = view.findViewById(R.id.hgm);

        // Two cards per row; the adapter reports no span sizes.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setAutoMeasureEnabled(true);
        // Only source 3 gets the extra 24dp top margin; other sources keep the margin from the
        // layout.
        if (source == 3) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPixelsRounded(24.0F);
            recyclerView.setLayoutParams(layoutParams);
        }
        // With no item animator, the per-second notifyItemChanged calls rebind rows in place
        // instead of running change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The check keeps the spacing decoration from being added twice to the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            int spacing = ScreenUtils.dpToPixelsRounded(11.0F);
            recyclerView.addItemDecoration(
                    new SpacesItemDecoration(
                            spacing,
                            0,
                            0,
                            ScreenUtils.dpToPixelsRounded(12.0F)
                    )
            );
        }
        recyclerView.addOnScrollListener(new ScrollPagingListener(this));
        // A new, empty adapter is made on each view creation; rows appear once the loadData
        // response fills it.
        adapter = new BagGoodsAdapter(attachedActivity);
        adapter.listener = new CallbackDispatcher(this, 16);
        recyclerView.setAdapter(adapter);
        // Shown before the first request; nothing in this class hides it.
        progressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only when items is non-empty; removing the callback first stops a
        // second post from starting a parallel loop, since each run reposts itself.
        if (adapter != null && items != null && items.size() > 0) {
            mainHandler.removeCallbacks(pollRunnable);
            mainHandler.post(pollRunnable);
        }
        // Reloads from page 1 when a refresh was flagged, and always for source 2.
        if (needsRefresh.get() || source == 2) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown loop while the fragment is not visible.
        mainHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Computes the new count once from the passed item's rewardCount minus one, and writes it to
     * every item whose title is equal; matches that reach zero are removed. For example, a passed
     * count of 3 sets matches to 2, and a count of 1 sets 0 and removes them. Each non-null item
     * in the list needs a non-null title.
     */
    public void removeItem(LiveTaskItem item) {
        if (item != null) {
            int i = item.rewardCount - 1;
            // The explicit iterator lets matches be removed during the walk without a
            // ConcurrentModificationException.
            Iterator<LiveTaskItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                LiveTaskItem itemt = iterator.next();
                if (itemt != null && itemt.title.equals(item.title)) {
                    itemt.rewardCount = i;
                    if (i <= 0) {
                        iterator.remove();
                        updateEmptyState();
                    }
                }
            }
            if (adapter != null) {
                // Pushes the whole list back so the adapter's copy matches after the removals.
                adapter.replaceItems(items);
            }
        }
    }

    /**
     * Only flags already in loadingFlags are shared; for any other type the new flag is set and
     * then dropped.
     */
    public final void setLoadingFlag(int type, boolean loading) {
        AtomicBoolean flag = loadingFlags.get(type);
        if (flag == null) {
            flag = new AtomicBoolean(false);
        }
        flag.set(loading);
    }

    /**
     * Sends a JSON object with a single runtime-decoded key holding the item's title. A null item
     * yields "{}", and a JSONException leaves str as the empty string.
     */
    public final void reportEvent(LiveTaskItem item, String event, String eventId) {
        JSONObject json = new JSONObject();
        String str = "";
        try {
            if (item != null) {
                byte[] value = {-6, -40, -14, -45, -18, -34, -7};
                byte[] key = {-99, -73};
                for (int i = 0, k = 0; i < 7; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    value[i] ^= key[k];
                }
                json.put(new String(value, StandardCharsets.UTF_8), item.title);
            }
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.report(event, eventId, str);
    }

    public final void followUser(TaskStatus taskStatus, int requestType) {
        // Sends nothing once the host activity is finishing or destroyed, or when taskId is empty.
        if (taskStatus != null && !attachedActivity.isFinishing() && !attachedActivity.isDestroyed()) {
            String content = taskStatus.title;
            if (!TextUtils.isEmpty(content)) {
                showLoading();
                // ResultPoster receives the response together with this fragment, the TaskStatus
                // and the request type.
                ResultPoster poster = new ResultPoster(this, content, taskStatus, requestType);
                LoginRequest request = new LoginRequest(content, requestType, poster);
                HttpManager.getInstance().execute(request);
            }
        }
    }

    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts the items that still have a live countdown; a count of zero ends the loop
            // below.
            int activeCount = 0;
            if (adapter != null && items != null && items.size() > 0) {
                Iterator<LiveTaskItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    LiveTaskItem item = iterator.next();
                    // Null, unlimited, ended and bonus items have no countdown and do not keep
                    // polling alive.
                    if (item == null || item.isUnlimited() || item.isEnded() || item.isBonusType()) {
                        continue;
                    }
                    int remaining = item.remainingSeconds;
                    activeCount++;
                    // A remaining value of 1 or 0 counts as expired: status 2 zeroes the time and
                    // notifies listeners. Items whose maxCount is -1 are also taken out of items.
                    if (remaining == 1 || remaining == 0) {
                        updateItemState(item, 2, true);
                        if (item.maxCount == -1) {
                            iterator.remove();
                            mainHandler.post(new d_2(this, 7));
                        }
                    } else {
                        // A still-running item is forwarded to the dialog so that it can refresh
                        // its own display.
                        BagItemDialog dialog = itemListener;
                        if (dialog != null) {
                            dialog.refreshItemDelayed(item);
                        }
                    }
                }
            }

            // 如果没有需要更新的任务，停止轮询以节省资源。
            if (activeCount == 0) {
                pollingActive.set(false);
            }

            // Once pollingActive is false, this run does not repost itself, so ticking stops until
            // onResume posts the runnable again.
            if (pollingActive.get()) {
                // 遍历所有可见项，对有效项更新剩余时间
                for (int i = 0; i < items.size(); i++) {
                    LiveTaskItem item = items.get(i);
                    // Builds the payload string at runtime; the adapter compares it with its own
                    // decoded constant so that only the countdown text rebinds. remainingSeconds
                    // is never decremented here, and the adapter formats getRemainingSeconds()
                    // when it binds.
                    if (item != null && item.isEnabled() && item.remainingSeconds > 0) {
                        byte[] value = {-91, 72, -84, 69, -70, 72, -79, 118, -89, 76, -77, 91, -80, 90, -67, 118, -74, 70, -96, 71, -95, 77, -70, 94, -69};
                        byte[] key = {-43, 41};
                        for (int j = 0, k = 0; j < 25; j++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            value[j] ^= key[k];
                        }
                        adapter.notifyItemChanged(i, new String(value, StandardCharsets.UTF_8));
                    }
                }
                // Reposting after 1000 ms gives the one-second tick.
                mainHandler.postDelayed(pollRunnable, 1000L);
            }
        }
    };
}
