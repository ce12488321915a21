/*
 * Task list screen: loads task items with an ArticleListRequest, groups them into tabs through
 * getTabType, and shows the tabs in one RecyclerView and the selected tab's items in another.
 * onItemsLoaded is the hub: it stores the items, builds a per-tab JSON snapshot of title,
 * rewardCount and expireTime, and compares it with the snapshot saved under the user's token to
 * set each tab's red dot. It then shows the selected tab, triggers the countdown and saves the new
 * snapshot. The handler's one-second countdown expires items with status 2 and reports them to
 * NobilityManager. Claim flows start from EventCenter events through choice dialogs.
 */
package app.bag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.EmptyStateView;
import app.widget.RemoteImageView;

import app.session.UserManager;

import app.dialog3.CommonHelper;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dratanix.ui.NobilityManager;

import app.chat11.CommonHelpers;

import app.codec.Codecs;

import app.core3.AppManager;

import app.crypto.XorCodec;

import app.dialog12.BagItemDialog;

import app.dialog20.DialogHelper;

import app.im.bridge.ViewUtils;

import app.live.chat.RechargeActivity;

import app.live.model.LiveTaskItem;

import app.live.room.BaseActivity;
import app.media2.ResultCallback;

import app.net.ArticleListRequest;

import app.res.ResourceProvider;

import app.support2.Preferences;

import app.text.TextBuilder;

import app.util.StatsReporter;

import net.request.LoginRequest;

import model3.TaskStatus;

import ui.statusbar.StatusBarHelper;

import event.EventCenter;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate; openDetail casts it to Activity when starting RechargeActivity.
     */
    public Context activity;
    public View loadingView;
    public RecyclerView itemsRecycler;
    public RecyclerView tabsRecycler;
    public TaskAdapter2 tabAdapter;
    /**
     * Its taskItems is the list returned by filterItemsByTab, a separate ArrayList holding the
     * same item objects as items. Removing a row from one list therefore leaves it in the other.
     */
    public MessageFeedAdapter itemAdapter;
    /**
     * Full list from the last non-empty load; an empty or failed load keeps the previous list. The
     * countdown removes expired items whose maxCount is -1 from it.
     */
    public ArrayList<LiveTaskItem> items;
    /**
     * Optional dialog kept current by updateStatus, refreshItem and the countdown; when it is null
     * there is nothing to refresh.
     */
    public BagItemDialog itemListener;
    /**
     * Per-type flags, filled from initialTabTypes the first time loadItems runs; getLoadingFlag
     * falls back to a new false flag for types without an entry.
     */
    public HashMap<Integer, AtomicBoolean> loadingFlags;
    public EmptyStateView emptyView;
    /**
     * Time of the last accepted openDetail click; it starts at 0, so the first click is always
     * accepted.
     */
    public long lastClickTime;
    /**
     * Cleared by the handler when a countdown pass finds no item left to count down, which stops
     * the tick from rescheduling itself.
     */
    public AtomicBoolean loadingFlag = new AtomicBoolean(true);
    /**
     * When set, the next onResume clears it and calls loadItems; compareAndSet gives exactly one
     * reload per set.
     */
    public AtomicBoolean needsReload = new AtomicBoolean(false);
    public int[] tabTypes = new int[]{};
    /**
     * Parallel to tabTypes: onItemsLoaded uses tabTextIds[i] as the label of tab tabTypes[i], so
     * both arrays need the same length.
     */
    public int[] tabTextIds = new int[]{};
    /**
     * Prefix of each tab's key in the JSON snapshot; the full key is KEY_PREFIX followed by the
     * tab type as text.
     */
    public static final String KEY_PREFIX;
	
	static {
        byte[] k1 = new byte[]{6, -86} ;
        XorCodec cipher = Codecs.decoderE;
        cipher.decode(k1, new byte[]{});
		KEY_PREFIX = cipher.decode(new byte[]{}, new byte[]{});
	}

    /**
     * Tab types that get a flag in loadingFlags when loadItems first builds the map.
     */
    public int[] initialTabTypes = new int[]{};
    

    /**
     * Field names used for each snapshot entry, holding the item's title, rewardCount and
     * expireTime respectively.
     */
    public static final String KEY_TITLE;
    public static final String KEY_REWARD;
    public static final String KEY_EXPIRE;
    
    static {
        byte[] k1 = new byte[]{};
        XorCodec cipher = Codecs.decoderE;
		KEY_TITLE = cipher.decode(k1, new byte[]{});
        KEY_REWARD = cipher.decode(new byte[]{}, new byte[]{});
        KEY_EXPIRE = cipher.decode(new byte[]{}, new byte[]{});
	}

    /**
     * Tab type currently shown. It starts at the first tab, can be replaced by the intent extra in
     * onCreate, and is normalized with getTabType once items load.
     */
    public int selectedTab = tabTypes[0];

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is one countdown pass; each pass reschedules the next only while
            // loadingFlag stays set.
            if (msg.what == 1) {
                long start = System.currentTimeMillis();
                // Becomes true as soon as any item is not unlimited, not ended and not bonus type,
                // meaning something still needs counting down.
                boolean hasUnlimited = false;
                if (itemAdapter != null && items != null && items.size() > 0) {
                    Iterator<LiveTaskItem> it = items.iterator();

                    while(it.hasNext()) {
                        LiveTaskItem item = it.next();
                        if (item != null && !item.isUnlimited() && !item.isEnded() && !item.isBonusType()) {
                            hasUnlimited = true;
                            // Values above 1 drop by one and refresh the dialog; 1 or 0 expires
                            // the item on this pass. Example: 3 becomes 2 with no status change,
                            // while 1 goes straight to expiry without ever showing 0.
                            if (item.remainingSeconds != 1 && item.remainingSeconds != 0) {
                                --item.remainingSeconds;
                                if (itemListener != null) {
                                    itemListener.refreshItemDelayed(item);
                                }
                            } else {
                                final int type = item.type;
                                // updateStatus with status 2 also zeroes remainingSeconds,
                                // refreshes the adapter and dialog, and reports the change because
                                // report is true.
                                TaskListActivity.this.updateStatus(item, 2, true);
                                // Removal goes through the iterator, because removing from items
                                // directly inside this loop would throw
                                // ConcurrentModificationException.
                                if (item.maxCount == -1) {
                                    it.remove();
                                    // The visible tab is rebuilt in a later post, after this pass
                                    // ends, and only when the expired item maps to the selected
                                    // tab. Until then the adapter keeps its own filtered list,
                                    // which still holds the item.
                                    TaskListActivity.this.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getTabType(type) == selectedTab) {
                                                showItems(filterItemsByTab(selectedTab));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                // With no countable items, this pass is the last; the flag check below then skips
                // both the refresh and the reschedule.
                if (!hasUnlimited) {
                    loadingFlag.set(false);
                }

                // itemAdapter is non-null here, because a null adapter skips the scan, leaves
                // hasUnlimited false and clears the flag first.
                if (loadingFlag.get()) {
                    itemAdapter.notifyDataSetChanged();
                    int time = (int)(System.currentTimeMillis() - start);
                    // Keeps passes about one second apart: a pass that took 150 ms schedules the
                    // next one 850 ms later, and a pass over 1000 ms schedules the next
                    // immediately.
                    handler.sendEmptyMessageDelayed(1, time > 1000 ? 0L : (long)(1000 - time));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh);
        StatusBarHelper.setStatusBarColor(this, -1);
        // Pairs with the unregister in onDestroy; the two onEventMainThread overloads take
        // TaskStatus and LiveTaskItem events.
        EventCenter.getDefault().register(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            byte[] k1 = new byte[]{};
            byte[] mask = new byte[]{-84, 87};
            int length = k1.length;

            int j2 = 0;
            for(int mi = 0; mi < length; ++mi) {
                if (j2 >= mask.length) {
                    j2 = 0;
                }

                k1[mi] = (byte)(k1[mi] ^ mask[j2]);
                ++j2;
            }

            // The extra's name is built from k1 and mask in the loop above; without that extra,
            // selectedTab stays at tabTypes[0].
            this.selectedTab = intent.getIntExtra(new String(k1, StandardCharsets.UTF_8), this.tabTypes[0]);
        }

        this.activity = this;
        BitmapGuardImageView backView = (BitmapGuardImageView)this.findViewById(R.id.grz);
        backView.setOnClickListener(this);
        this.emptyView = (EmptyStateView)this.findViewById(R.id.gsa);
        this.emptyView.setText(R.string.ads);
        this.emptyView.setImageResource(R.drawable.uf);
        this.loadingView = this.findViewById(R.id.gsb);
        this.itemsRecycler = (RecyclerView)this.findViewById(R.id.gsd);
        ItemClickListener listener = new ItemClickListener(this);
        // Both adapters start with no data; the load result fills the tab rows and the item list
        // later.
        this.itemAdapter = new MessageFeedAdapter(this, (ArrayList)null, listener);
        this.itemsRecycler.setAdapter(this.itemAdapter);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        this.itemsRecycler.setLayoutManager(lm);
        this.tabsRecycler = (RecyclerView)this.findViewById(R.id.gsc);
        BagActivityListener tabListener = new BagActivityListener(this);
        this.tabAdapter = new TaskAdapter2((ArrayList)null, tabListener);
        this.tabsRecycler.setAdapter(this.tabAdapter);
        LinearLayoutManager lm2 = new LinearLayoutManager(this);
        this.tabsRecycler.setLayoutManager(lm2);
        // Must run after the views and adapters above exist, since the load result writes to
        // loadingView, tabAdapter, itemAdapter, itemsRecycler and emptyView.
        this.loadItems();
    }

    /**
     * Pushes one item to the open dialog along with the flag for the given type; does nothing when
     * no dialog is set.
     */
    public static void refreshItem(TaskListActivity host, LiveTaskItem item, int type) {
        BagItemDialog dialog = host.itemListener;
        if (dialog != null) {
            dialog.updateItem(item, host.getLoadingFlag(type));
        }
    }

    /**
     * Linear search of the full items list by getKey. Returns the first match, or null for an
     * empty key, a null or empty list, or no match.
     */
    public static LiveTaskItem findItemById(TaskListActivity host, String key) {
        ArrayList<LiveTaskItem> list = host.items;
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(key)) {
            for (LiveTaskItem item : host.items) {
                if (item != null && TextUtils.equals(item.getKey(), key)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Maps an item type to the tab it is listed under. The predicates are checked in order, so a
     * type that satisfies several takes the first: isSilentCode gives 0, isNotifyType 5,
     * isBonusCode 20, red-packet or type-twenty-five codes 1. Any other type, 37 included, maps to
     * itself. It is also applied to selectedTab, so a raw item type becomes its tab.
     */
    public static int getTabType(int type) {
        if (LiveTaskItem.isSilentCode(type)) {
            return 0;
        } else if (LiveTaskItem.isNotifyType(type)) {
            return 5;
        } else if (LiveTaskItem.isBonusCode(type)) {
            return 20;
        } else if (!LiveTaskItem.isRedPacketCode(type) && !LiveTaskItem.isTypeTwentyFive(type)) {
            return type == 37 ? 37 : type;
        } else {
            return 1;
        }
    }

    /**
     * Sets the new status, refreshes the list and dialog, and when report is true passes
     * NobilityManager a key built from the number, the item's sortOrder and the status. Status 2
     * additionally zeroes remainingSeconds.
     */
    public final void updateStatus(LiveTaskItem item, final int status, boolean report) {
        if (item != null) {
            if (status == 2) {
                item.status = status;
                item.remainingSeconds = 0;
            } else {
                item.status = status;
            }

            this.itemAdapter.notifyDataSetChanged();
            int type = item.type;
            if (this.itemListener != null) {
                this.itemListener.updateItem(item, this.getLoadingFlag(type));
            }

            if (report) {
                // Items with score 44 are reported under their score; all others are reported
                // under their type.
                if (item.score == 44) {
                    NobilityManager.getInstance().onFlagChanged(TextBuilder.appendIntAndString(new StringBuilder(), item.score, ""), item.sortOrder, status);
                } else {
                    NobilityManager.getInstance().onFlagChanged(TextBuilder.appendIntAndString(new StringBuilder(), item.type, ""), item.sortOrder, status);
                }
            }
        }

    }

    /**
     * A null or empty list hides the recycler and shows the empty view without replacing
     * taskItems, so the old rows stay in the adapter behind the empty view.
     */
    public final void showItems(ArrayList<LiveTaskItem> messages) {
        if (messages != null && messages.size() > 0) {
            this.itemAdapter.taskItems = messages;
            this.itemAdapter.notifyDataSetChanged();
            this.itemsRecycler.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.itemsRecycler.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the stored flag for the type, or a new false flag for a type that has no entry.
     */
    public final AtomicBoolean getLoadingFlag(int type) {
        AtomicBoolean flag = this.loadingFlags.get(type);
        if (flag == null) {
            flag = new AtomicBoolean(false);
        }

        return (AtomicBoolean)flag;
    }

    public final void setLoadingFlag(int type, boolean value) {
        AtomicBoolean flag = this.loadingFlags.get(type);
        if (flag == null) {
            flag = new AtomicBoolean(false);
        }

        flag.set(value);
    }

    /**
     * Returns a new list of the items whose getTabType equals tabType, in items order. It is null
     * when items is null or empty, and an empty list when nothing matches; callers treat both as
     * no data.
     */
    public final ArrayList<LiveTaskItem> filterItemsByTab(int tabType) {
        ArrayList<LiveTaskItem> messages;
        label32: {
            messages = null;
            if (this.items != null && this.items.size() > 0) {
                messages = new ArrayList();
                Iterator iterator = this.items.iterator();

                while(true) {
                    while(true) {
                        if (!iterator.hasNext()) {
                            break label32;
                        }

                        LiveTaskItem item = (LiveTaskItem)iterator.next();
                        if (getTabType(item.type) == tabType) {
                            messages.add(item);
                        }
                    }
                }
            }
        }

        return messages;
    }

    /**
     * Shows the loading view and requests the item list with the user's token. The callback
     * reposts onto handler and skips onItemsLoaded once destroyed is set, so results never touch a
     * torn-down screen.
     */
    public final void loadItems() {
        // The flag map is built once; later reloads keep the existing flags.
        if (this.loadingFlags == null) {
            this.loadingFlags = new HashMap();
            int[] types = this.initialTabTypes;
            int length = types.length;

            for(int i = 0; i < length; ++i) {
                int type = types[i];
                this.loadingFlags.put(type, new AtomicBoolean(false));
            }
        }

        this.loadingView.setVisibility(View.VISIBLE);
        ArticleListRequest request = new ArticleListRequest(UserManager.instance.getToken(), new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                TaskListActivity.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TaskListActivity.this.destroyed) {
                            ArticleListRequest.ArticleListResult result = null;
                            // A code other than 1, null data or another data type are all passed
                            // on as null, which keeps the previous items.
                            if (code == 1 && data != null && data instanceof ArticleListRequest.ArticleListResult) {
                                result = (ArticleListRequest.ArticleListResult)data;
                                TaskListActivity.onItemsLoaded(TaskListActivity.this, result.articles);
                            } else {
                                TaskListActivity.onItemsLoaded(TaskListActivity.this, null);
                            }

                        }
                    }
                });
            }
        });
        HttpManager.b().c(request);
    }

    /**
     * Rebuilds the tab strip and visible list from a fresh load and updates the stored snapshot
     * used for red dots; it runs on the handler's thread.
     */
    @SuppressWarnings("unchecked")
	public static void onItemsLoaded(TaskListActivity host, ArrayList messages) {
        host.loadingView.setVisibility(View.GONE);
        // An empty or failed load keeps the previous items, so the tabs and list below are rebuilt
        // from old data.
        if (messages != null && messages.size() > 0) {
            host.items = messages;
        }

        JSONObject cached;

        JSONObject existing = null;

        // 保存当前计算好的缓存数据
        try {
            // Builds the snapshot: each tab that has items gets an array of title, rewardCount and
            // expireTime under KEY_PREFIX plus the tab type, and tabs with no items get no key.
            // Any exception discards the whole snapshot by setting cached to null.
            cached = new JSONObject();
            for (int i = 0; i < host.tabTypes.length; ++i) {
                int tabType = host.tabTypes[i];
                ArrayList<LiveTaskItem> tabItems = host.filterItemsByTab(tabType);
                if (tabItems != null && !tabItems.isEmpty()) {
                    JSONArray tabArray = new JSONArray();
                    for (LiveTaskItem item : tabItems) {
                        JSONObject itemObj = new JSONObject();
                        itemObj.put(TaskListActivity.KEY_TITLE, item.title);
                        itemObj.put(TaskListActivity.KEY_REWARD, item.rewardCount);
                        itemObj.put(TaskListActivity.KEY_EXPIRE, item.expireTime);
                        tabArray.put(itemObj);
                    }

                    if (tabArray.length() > 0) {
                        cached.put(TaskListActivity.KEY_PREFIX + tabType, tabArray);
                    }
                }
            }
        } catch (Exception ignored) {
            cached = null;

        }

        // 读取以前保存的缓存数据（如果存在）
        try {
            // The previous snapshot is stored per user under KEY_TASK_CACHE plus the token. A
            // missing or empty value makes the JSONObject constructor throw, which leaves existing
            // null.
            Preferences prefs = Preferences.getInstance(AppManager.application);
            String token = UserManager.instance.getToken();
            existing = new JSONObject(prefs.getString(Preferences.KEY_TASK_CACHE + token, ""));
        } catch (Exception ignored) {
        }


        ArrayList<LiveTaskItem> disp = new ArrayList();

        // 根据缓存数据判断小红点是否显示
        for (int i = 0; i < host.tabTypes.length; ++i) {
            int tabType = host.tabTypes[i];
            int tabTextId = host.tabTextIds[i];
            LiveTaskItem tabItem = new LiveTaskItem();
            tabItem.type = tabType;
            tabItem.subtitle = ResourceProvider.getInstance().getString(tabTextId);
            // visible is the tab's red dot. It starts true, and each branch below either clears it
            // or keeps it by breaking out of checkNew.
            boolean visible = true;
            checkNew:
            {
                try {
                    String key = TaskListActivity.KEY_PREFIX + tabType;
                    // With no new snapshot, no tab gets a dot; with no old snapshot, every tab
                    // that has items gets one.
                    if (cached == null) {
                        visible = false;
                    } else if (existing == null) {
                        if (!cached.has(key)) {
                            visible = false;
                        }
                    } else {
                        // With both snapshots, a tab with no new entries has no dot, and a tab
                        // absent from the old snapshot keeps its dot. Otherwise each new entry is
                        // checked against the first old entry with the same title. Example: old A
                        // with reward 2 and new A with reward 3 gives a dot; new A with reward 2
                        // and an equal or earlier expireTime gives none.
                        JSONArray cachedArray = cached.optJSONArray(key);
                        JSONArray existingArray = existing.optJSONArray(key);
                        if (cachedArray != null && cachedArray.length() > 0) {
                            if (existingArray != null && existingArray.length() > 0) {
                                for (int j = 0; j < cachedArray.length(); ++j) {
                                    JSONObject cachedObj = cachedArray.optJSONObject(j);

                                    boolean match = false;
                                    for (int k = 0; k < existingArray.length(); ++k) {
                                        JSONObject existingObj = existingArray.optJSONObject(k);
                                        if (existingObj != null && cachedObj != null && TextUtils.equals(existingObj.optString(TaskListActivity.KEY_TITLE), cachedObj.optString(TaskListActivity.KEY_TITLE))) {
                                            if (cachedObj.optInt(TaskListActivity.KEY_REWARD) <= existingObj.optInt(TaskListActivity.KEY_REWARD) && cachedObj.optLong(TaskListActivity.KEY_EXPIRE) <= existingObj.optLong(TaskListActivity.KEY_EXPIRE)) {
                                                match = true;
                                                break;
                                            }
                                            // 同一任务的数量或时间变大，显示小红点
                                            break checkNew;
                                        }
                                    }

                                    // A new entry whose title appears nowhere in the old array
                                    // also keeps the dot; null entries are skipped.
                                    if (!match && cachedObj != null) {
                                        break checkNew;
                                    }
                                }

                                // Every new entry matched an old one without growing, so the tab
                                // has nothing new.
                                visible = false;
                            }
                        } else {
                            visible = false;
                        }
                    }
                } catch (Exception e) {
                    // A JSON error hides the dot instead of failing the load.
                    e.printStackTrace();
                    visible = false;
                }
            }
            tabItem.visible = visible;
            disp.add(tabItem);
        }

        // One tab row per entry in tabTypes on every load, including tabs that currently have no
        // items.
        host.tabAdapter.items = disp;
        host.tabAdapter.notifyDataSetChanged();

        // 改变页签位置
        host.selectedTab = getTabType(host.selectedTab);
        host.tabAdapter.selectedTab = host.selectedTab;
        host.tabAdapter.notifyDataSetChanged();

        messages = host.filterItemsByTab(host.selectedTab);
        host.showItems(messages);
        // Runs a countdown pass now; that pass keeps rescheduling itself only while loadingFlag is
        // set.
        host.handler.sendEmptyMessage(1);
        Preferences prefs = Preferences.getInstance(AppManager.application);
        String token = UserManager.instance.getToken();
        String cacheValue;
        // The new snapshot is saved only after the dots are computed, so the next load compares
        // against this one. An empty string is stored when building the snapshot failed.
        if (cached != null) {
            cacheValue = cached.toString();
        } else {
            cacheValue = "";
        }

        CommonHelpers.appendAndCall(CommonHelper.newBuilderFor(prefs), Preferences.KEY_TASK_CACHE, token, prefs, cacheValue);

    }

    /**
     * Ignores calls within 1000 ms of the last accepted one. Example: clicks at 0 ms and 600 ms
     * open once, and a third click at 1200 ms opens again.
     */
    public void openDetail() {
        if (System.currentTimeMillis() - this.lastClickTime < 1000L) {
        } else {
            this.lastClickTime = System.currentTimeMillis();
            RechargeActivity.startSafely((Activity) this.activity, 258, 14, (short) 31, 2012, null);
        }
    }

    /**
     * Reports event and action to StatsReporter with a JSON string. The string holds the item's
     * title under a key built from k1 and mask, or is {} for a null item; a JSON error sends an
     * empty string.
     */
    public final void reportEvent(LiveTaskItem item, String event, String action) {
        JSONObject params = new JSONObject();
        String extra;
        try {
            if (item != null) {
                byte[] k1 = new byte[]{};
                byte[] mask = new byte[]{-26, 16};
                int i = 0;
                int mi = 0;
                while (i < 7) {
                    if (mi >= 2) {
                        mi = 0;
                    }
                    k1[i] ^= mask[mi];
                    i++;
                    mi++;
                }
                params.put(new String(k1, StandardCharsets.UTF_8), item.title);
            }
            extra = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            extra = "";
        }
        StatsReporter.report(event, action, extra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the back view finishes the screen; every click is still passed to the tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.grz) {
            this.finish();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeMessages(1);
        // Drops queued countdown ticks and any other pending posts. A load result posted after
        // this point still runs, but loadItems' destroyed check stops it.
        this.handler.removeCallbacksAndMessages((Object)null);
        EventCenter.getDefault().unregister(this);
    }

    /**
     * Ignored while finishing or destroyed. A non-null status opens choice dialog 1, and
     * confirming it with code 1 submits a claim for one unit.
     */
    public void onEventMainThread(TaskStatus status) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (status != null) {
                DialogHelper.showChoiceDialog(this, 1, (LiveTaskItem) null, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        if (code == 1) {
                            submitClaim(TaskListActivity.this, status, 1);
                        }

                    }
                }).show();
            }

        }
    }

    /**
     * Needs a non-empty status.title as the task id. Shows loading, then builds a LoginRequest
     * with that id and count whose reply goes to ExchangeResultCallback.
     */
    public static void submitClaim(final TaskListActivity activity, final TaskStatus status, int count) {
        if (status != null) {
            String taskId = status.title;
            if (!TextUtils.isEmpty(taskId)) {
                activity.showLoading();
                ExchangeResultCallback callback = new ExchangeResultCallback(activity, taskId, status, count);
                LoginRequest request = new LoginRequest(taskId, count, callback);
                HttpManager.b().c(request);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when needsReload was set since the last resume.
        if (this.needsReload.compareAndSet(true, false)) {
            this.loadItems();
        }

    }

    public void onEventMainThread(final LiveTaskItem item) {
        if (item != null) {
            if (!this.isFinishing() && !this.isDestroyed()) {
                // Highlighted items only update the rows already shown: rewardCount 0 removes the
                // row, otherwise the count is copied. Any other item opens choice dialog 3, whose
                // confirm goes to ClaimCallback.
                if (LiveTaskItem.isHighlighted(item)) {
                    ArrayList<LiveTaskItem> items = this.itemAdapter.taskItems;
                    if (items != null && !items.isEmpty() && items.contains(item)) {
                        if (item.rewardCount == 0) {
                            items.remove(item);
                        } else {
                            int index = items.indexOf(item);
                            if (index != -1) {
                                // indexOf finds the entry by equals, and the new count is copied
                                // onto that entry in the displayed list; items itself is not
                                // touched here.
                                LiveTaskItem existingItem = (LiveTaskItem)items.get(index);
                                existingItem.rewardCount = item.rewardCount;
                            }
                        }

                        this.itemAdapter.notifyDataSetChanged();
                    }

                } else {
                    ResultCallback callback = new ClaimCallback(this, item);
                    DialogHelper.showChoiceDialog(this, 3, item, callback).show();
                }
            }
        }
    }

    /**
     * Adapter for the tab strip. onItemsLoaded assigns items directly, and selectedTab holds a tab
     * type, or -1 for none, which picks the highlighted row.
     */
    public static class TaskAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int selectedTab = -1;
        /**
         * Indexed by row position, so it needs at least as many colors as there are tab rows.
         */
        public int[] tabColors = new int[]{};
        public ArrayList<LiveTaskItem> items = null;
        public OnTaskClickListener listener;

        public TaskAdapter2(ArrayList<LiveTaskItem> items, OnTaskClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only reached when items is non-null, since getItemCount returns 0 otherwise.
            LiveTaskItem item = (LiveTaskItem)this.items.get(position);
            if (holder instanceof TaskAdapter2.TaskViewHolder) {
                TaskAdapter2.TaskViewHolder taskHolder = (TaskAdapter2.TaskViewHolder)holder;
                if (item != null) {
                    taskHolder.rootView.setTag(item);
                    // A row is selected when its type equals selectedTab; tab rows carry tab
                    // types, so selectedTab must already be normalized with getTabType.
                    boolean sel = this.selectedTab == item.type;
                    if (sel) {
                        taskHolder.iconView.setBackgroundColor(ResourceProvider.getInstance().getColor(this.tabColors[position]));
                    }
                    taskHolder.iconView.setVisibility(sel ? View.VISIBLE : View.GONE);

	                taskHolder.rootView.setBackgroundColor(this.selectedTab == item.type ? -657931 : -1);
                    // Showing a tab clears its red dot on the row item itself, so it stays cleared
                    // on later binds until the next load rebuilds the rows.
                    if (this.selectedTab == item.type) {
                        item.visible = false;
                        taskHolder.titleView.setTextColor(ResourceProvider.getInstance().getColor(this.tabColors[position]));
                    } else {
                        taskHolder.titleView.setTextColor(-10066330);
                    }

                    taskHolder.titleView.setAppText(item.subtitle);
                    taskHolder.badgeView.setVisibility(item.visible ? View.VISIBLE: View.GONE);
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = ViewUtils.inflate2(parent, R.layout.jk, parent, false);
            TaskAdapter2.TaskViewHolder holder = new TaskAdapter2.TaskViewHolder(itemView);
            return holder;
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public View rootView;
            public LMTextView titleView;
            public BitmapGuardImageView iconView;
            public RemoteImageView badgeView;

            public TaskViewHolder(View view) {
                super(view);
                this.rootView = view;
                view.setOnClickListener(this);
                this.titleView = (LMTextView)view.findViewById(R.id.sn);
                this.iconView = (BitmapGuardImageView)view.findViewById(R.id.sb);
                this.badgeView = (RemoteImageView)view.findViewById(R.id.igc);
            }

            /**
             * Reads the row item from the tag set in onBindViewHolder and reaches the activity by
             * casting the listener to BagActivityListener. It then selects that tab in both the
             * activity and the adapter and shows its items.
             */
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                OnTaskClickListener listener = TaskAdapter2.this.listener;
                if (listener != null) {
                    LiveTaskItem item = (LiveTaskItem) v.getTag();
                    BagActivityListener tabListener = (BagActivityListener) listener;
                    if (item != null) {
                        TaskListActivity host = tabListener.activity;
                        int tab = TaskListActivity.getTabType(item.type);
                        host.selectedTab = tab;
                        TaskAdapter2 adapter = host.tabAdapter;
                        adapter.selectedTab = tab;
                        adapter.notifyDataSetChanged();
                        host.showItems(host.filterItemsByTab(tab));
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        /**
         * Has no methods; callers rely on the cast to BagActivityListener in onClick.
         */
        public interface OnTaskClickListener {
        }
    }
}
