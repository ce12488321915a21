/*
 * A single Runnable that holds five untyped slots plus a type code, and casts the slots
 * differently for each type. Type 0 writes a per-user flag and shows the subscription guide
 * dialog. Type 1 applies a resource-task classification while holding the ResourceManager
 * singleton lock. Type 2 hands its slots to a DataHandler, and any other type adds a chat message
 * to a fragment. Callers must fill every slot with the type its branch expects, or the cast throws
 * ClassCastException at run time.
 */
package anchor.subscribe.pay;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.dialog.SubscriptionGuideDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import app.livechat.AbstractLiveChatFragment;
import app.main.GameItem;
import anchor.subscription.NameHolder;
import media.loader.ResourceManager;
import media.loader.Params;
import media.loader.Task2;
import media.loader.CompletionCallback;
import app.condition.Token;
import app.condition.StatusCondition;
import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.pipeline.DataHandler;
import app.pipeline.Handler2;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util.StatsReporter;
import rewarddialog.RewardData;
import app.session.UserManager;
import kvstore.KvStore;
import executor.ThreadPool;
import app.live.view2.LiveRoomView;
import sync.Quad;
import sync.Triple2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 按 taskType 分发的任务 Runnable
 * <p>
 * - 0: 记录持久化标记并展示订阅引导弹窗
 * - 1: 资源分类结果的分发处理
 * - 2: 转发给数据处理器执行
 * - 其它: 聊天消息回调
 */
public final class SubscriptionTask implements Runnable {

    /**
     * Chooses the branch in run: 0, 1 and 2 have their own cases, and every other value falls to
     * the chat message branch.
     */
    public final int taskType;
    /**
     * What this and the next four slots mean depends on taskType; their names only describe type
     * 0.
     */
    public final Object owner;
    public final Object activity;
    public final Object bda;
    public final Object callback;
    public final Object gearInfo;

    public SubscriptionTask(Object owner, Object activity, Object bda, Object callback, Object gearInfo, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.activity = activity;
        this.bda = bda;
        this.callback = callback;
        this.gearInfo = gearInfo;
    }

    @Override
    public final void run() {
        switch (taskType) {
            // Type 0 slots: GearInfoImageCallback, LiveRoomView, GameItem dialog host, NameHolder
            // and AnchorSubGearInfo.
            case 0: {
                GearInfoImageCallback imageCallback = (GearInfoImageCallback) this.owner;
                LiveRoomView room = (LiveRoomView) this.activity;
                GameItem dialogHost = (GameItem) this.bda;
                NameHolder nameHolder = (NameHolder) this.callback;
                AnchorSubGearInfo gearInfo = (AnchorSubGearInfo) this.gearInfo;
                // 1: 直播间是否仍存活
                LiveRoomView currentHost = imageCallback.owner.host;
                // The task runs later on the main thread, so the helper's host is checked again
                // and a dead room shows nothing.
                if (currentHost == null || !currentHost.isActivityAlive()) {
                    return;
                }
                // 2: 写入当前用户的持久化标记
                Objects.requireNonNull(imageCallback.owner);
                // The flag key is a string prefix followed by the current user's token, so each
                // user gets a separate flag; isGuideDismissed reads a key of the same
                // prefix-plus-token form.
                KvStore kv = KvStore.openDefault();
                StringBuilder builder = new StringBuilder();
                byte[] keyData = {};
                byte[] keyMask = {59, 88};
                int i = 0;
                int j = 0;
                while (i < 24) {
                    if (j >= 2) {
                        j = 0;
                    }
                    keyData[i] ^= keyMask[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String key = builder.append(new String(keyData, charset)).append(UserManager.instance.getToken()).toString();
                // Writes true through the underlying mmkv store.
                kv.mmkv.putBoolean(key, true);
                // 3: 打上统计标记
                FragmentManager ft = room.getChildFragmentManager();
                StatsReporter.report(15111, "");

                // 4: 创建订阅弹窗并显示
                LMDialogFragmentProxy dialog = new SubscriptionGuideDialog(dialogHost, nameHolder, gearInfo, room);
                byte[] tagData = {};
                byte[] tagMask = {33, -5};
                int k = 0;
                int m = 0;
                while (k < 23) {
                    if (m >= 2) {
                        m = 0;
                    }
                    tagData[k] ^= tagMask[m];
                    k++;
                    m++;
                }
                Charset tagCharset = StandardCharsets.UTF_8;
                dialog.show2(ft, new String(tagData, tagCharset));
                return;
            }
            // Type 1 slots: ResourceManager, incoming Task2 list, ActionRecord list, FilterItem
            // list and a Marker2 used after dispatch.
            case 1: {
                ResourceManager outer = (ResourceManager) this.owner;
                List<Task2> inputArgs1 = (List<Task2>) this.activity;
                List<ActionRecord> inputArgs2 = (List<ActionRecord>) this.bda;
                List<FilterItem> inputArgs3 = (List<FilterItem>) this.callback;
                ResourceManager.Marker2 marker2 = (ResourceManager.Marker2)this.gearInfo;
                Objects.requireNonNull(outer);
                // Classification, dispatch and the store update all run inside one lock on the
                // ResourceManager singleton, so other code that locks the same object cannot
                // interleave with them.
                synchronized (ResourceManager.SingletonHolder.INSTANCE) {
                    // classify splits the incoming tasks into four groups: tasks with
                    // token/condition pairs to resume, tasks with action/filter pairs to cancel,
                    // string-string-list triples to request, and tasks to start downloading. An
                    // empty or null group is skipped.
                    Quad<List<Pair<Task2, List<Pair<Token, StatusCondition>>>>, List<Pair<Task2, List<Pair<ActionRecord, FilterItem>>>>, List<Triple2<String, String, List<String>>>, List<Task2>> classifyResult = outer.store.classify(inputArgs1);
                    List<Pair<Task2, List<Pair<Token, StatusCondition>>>> first = classifyResult.first;
                    if (first != null && first.size() > 0) {
                        ResourceManager manager = outer;
                        Iterator iter = classifyResult.first.iterator();
                        while (iter.hasNext()) {
                            Pair group = (Pair) iter.next();
                            Iterator iter2 = ((List) group.second).iterator();
                            while (iter2.hasNext()) {
                                Pair entry = (Pair) iter2.next();
                                // Callbacks are looked up by the token's label and category, and
                                // then the loader resumes that task/token/condition.
                                Params[] callbacks = manager.getCallbacks(((Token)entry.first).label
                                        , ((Token)entry.first).category);
                                manager.loader.resume((Task2) group.first, (Token) entry.first, (StatusCondition) entry.second, callbacks);
                            }
                        }
                    }

                    List<Pair<Task2, List<Pair<ActionRecord, FilterItem>>>> second = classifyResult.second;
                    if (second != null && second.size() > 0) {
                        ResourceManager manager = outer;
                        Iterator iter3 = classifyResult.second.iterator();
                        while (iter3.hasNext()) {
                            Pair group = (Pair) iter3.next();
                            Iterator iter4 = ((List) group.second).iterator();
                            while (iter4.hasNext()) {
                                Pair entry = (Pair) iter4.next();
                                // Each action/filter pair in the second group has its download
                                // cancelled.
                                manager.tracker.cancelDownload((Task2) group.first, (ActionRecord) entry.first, (FilterItem) entry.second);
                            }
                        }
                    }

                    // The store is updated after the resumes and cancels but before the requests
                    // and new downloads, so getActions in the fourth group reads the updated
                    // store.
                    outer.store.update(inputArgs1, inputArgs2, inputArgs3);
                    List<Triple2<String, String, List<String>>> third = classifyResult.third;
                    if (third != null && third.size() > 0) {
                        ResourceManager manager = outer;
                        // Merges triples by buildKey of their two strings and collects distinct
                        // first values; for example (a,x,y), (b,x,y), (a,x,y) become one request
                        // for x,y with the list [a,b].
                        HashMap merged = new HashMap();
                        Iterator iter5 = classifyResult.third.iterator();
                        while (iter5.hasNext()) {
                            Triple2 item = (Triple2) iter5.next();

                            Triple2 group = (Triple2) ((HashMap) merged).get(manager.buildKey((String) item.second, (String) item.third));
                            if (group == null) {
                                group = new Triple2<>((String) item.second
                                        , (String) item.third, new LinkedList());
                            }

                            // The contains check drops repeated first values within a pair.
                            if (!((List) group.third).contains(item.first)) {
                                ((List) group.third).add((String) item.first);
                            }

                            ((HashMap) merged).put(manager.buildKey((String) group.first, (String) group.second), group);
                        }

                        // One request for each distinct string pair, with the callbacks registered
                        // for that pair.
                        Iterator iter6 = ((HashMap) merged).entrySet().iterator();
                        while (iter6.hasNext()) {
                            Object value = ((Map.Entry) iter6.next()).getValue();
                            Params[] callbacks = manager.getCallbacks((String) ((Triple2) value).first
                                    , (String) ((Triple2) value).second);
                            manager.request((String) ((Triple2) value).first, (String) ((Triple2) value).second, (List) ((Triple2) value).third, callbacks);
                        }
                    }

                    // For each task in the fourth group, every action/filter pair the store now
                    // holds starts a download with its own CompletionCallback of type 1.
                    List<Task2> fourth = classifyResult.fourth;
                    if (fourth != null && fourth.size() > 0) {
                        ResourceManager manager = outer;
                        Iterator iter7 = classifyResult.fourth.iterator();
                        while (iter7.hasNext()) {
                            Task2 task = (Task2) iter7.next();
                            Iterator iter8 = manager.store.getActions((Task2) task).iterator();
                            while (iter8.hasNext()) {
                                Pair entry = (Pair) iter8.next();
                                manager.tracker.startDownload((Task2) task, (ActionRecord) entry.first
                                        , (FilterItem) entry.second, new CompletionCallback(
                                                manager, entry, (Task2) task, 1));
                            }
                        }
                    }
                       // After all four groups, a follow-up runnable built from marker2 is handed
                       // to the shared thread pool and runs later on a pool thread.
                       Runnable r = new androidx.appcompat.widget.a_2(marker2, 18);
                       ThreadPool.Holder.EXECUTOR.execute(r);
                    return;
                }
            } case 2: {
                ((DataHandler)this.owner)
                        .execute((Task2) activity, (ActionRecord) bda
                                , (FilterItem) callback, (Handler2.Callback2) gearInfo);
                // Type 2 passes its slots straight to DataHandler.execute as task, action record,
                // filter item and callback, in that order.
                return;
            }
            // Chat branch slots: AbstractLiveChatFragment, optional JSON extras, message type,
            // name and content.
            default: {
                AbstractLiveChatFragment fragment = (AbstractLiveChatFragment) this.owner;
                JSONObject json = (JSONObject) this.activity;
                String type = (String) this.bda;
                String name = (String) this.callback;
                String content = (String) this.gearInfo;
                String TAG = AbstractLiveChatFragment.TAG;
                // Throws NullPointerException when no fragment was supplied.
                Objects.requireNonNull(fragment);
                // 有扩展数据时带上额外字段和奖励数据，否则只传基础字段
                if (json != null) {
                    // With extras, three string fields and a reward payload are read from the JSON
                    // under decoded key names, and the payload is parsed by RewardData.fromJson;
                    // optString yields an empty string for a missing key instead of throwing.
                    XorCodec codec = CryptoTables.codec;
                    fragment.addRewardMessage(type, name, content,
                            json.optString(codec.decode(new byte[0], new byte[0])), json.optString(codec.decode(new byte[0], new byte[0])),
                            json.optString(codec.decode(new byte[0], new byte[0])), RewardData.fromJson(json.optString(codec.decode(new byte[0], new byte[0]))));
                } else {
                    // Without extras, only type, name and content are added.
                    fragment.addMessage(type, name, content);
                }
            }
        }
    }
}
