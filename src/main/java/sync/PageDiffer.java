/*
 * Answers dependency queries over a set of tasks, each holding a condition tree (source) and a
 * list of listener items, by resolving tree leaves and listeners against two lookup maps that
 * reset fills. The task list, token map and record map live in the untyped fields first, second
 * and third. Other constructors reuse the same fields for a callback, helper and config holder
 * (used by storeEntry) or for three curve points (used by setupCurve), so each method only works
 * on an instance built the matching way. The tree walkers append leaf conditions post-order,
 * children first, to caller-supplied lists. The list and pair methods wrap those walks per task,
 * and diff compares the held tasks with a new list to report which conditions and listeners
 * changed state.
 */
package sync;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.core.util.Pair;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.ads.query.RefreshLayoutHelper;

import app.util.AppUtils;

import app.home.tab.ConfigHolder;

import app.util3.ScreenUtils;

import app.core3.AppManager;

import app.condition.ConditionNode;
import app.condition.StatusCondition;
import app.condition.Token;

import media.loader.Task2;

import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;

import app.bid.BidCallback;

public class PageDiffer {

    // 依建構方式存放：任務列表 / 回呼 / 起點
    public Object first;
    // 依建構方式存放：條件表 / 儲存 / 終點
    public Object second;
    // 依建構方式存放：記錄表 / 設定 / 控制點
    public Object third;

    /**
     * Sets up storeEntry's targets: the holder receives values, the helper receives entries, and
     * the callback is notified after each store.
     */
    public PageDiffer(BidCallback callback, RefreshLayoutHelper helper, ConfigHolder holder) {
        this.first = callback;
        this.second = helper;
        this.third = holder;
    }

    /**
     * Same as the three-argument form without a helper, so storeEntry only updates the config
     * holder and then notifies the callback.
     */
    public PageDiffer(BidCallback callback, ConfigHolder holder) {
        this.first = callback;
        this.second = null;
        this.third = holder;
    }

    /**
     * Mode 1 leaves all three fields null, so such an instance must not be passed to reset or the
     * query methods; any other mode prepares an empty task list and two empty maps for reset to
     * fill.
     */
    public PageDiffer(int mode) {
        if (mode != 1) {
            this.first = new LinkedList<>();
            this.second = new HashMap<>();
            this.third = new HashMap<>();
        }
    }

    /**
     * first and second get fresh points that setupCurve fills in place, while third receives a new
     * point on each setupCurve call; the start argument is only read, never kept.
     */
    public PageDiffer(PointF start) {
        this.first = new PointF();
        this.second = new PointF();
        setupCurve(start.x, start.y);
    }

    /**
     * Clears all three containers before refilling, so a second reset keeps nothing from the
     * first; tokens are keyed by name in second, records by key in third.
     */
    public void reset(List<Task2> tasks, List<Token> tokens, List<ActionRecord> records) {
        ((Map) this.second).clear();
        ((Map) this.third).clear();
        ((List) this.first).clear();
        // When two tokens share a name the later one wins, and the same holds for records sharing
        // a key in the loop below.
        for (Token token : tokens) {
            ((Map) this.second).put(token.name, token);
        }
        for (ActionRecord record : records) {
            ((Map) this.third).put(record.key, record);
        }
        ((List) this.first).addAll(tasks);
    }

    // 收集依賴節點
    public void collectNodes(ConditionNode node, List<Pair<Token, StatusCondition>> result) {
        if (node == null) return;

        // 遍歷左右子樹
        if (node.left != null) collectNodes(node.left, result);
        if (node.right != null) collectNodes(node.right, result);

        // 若當前是 StatusCondition，檢查是否存在於 依賴節點列表
        StatusCondition condition = node.asStatus();
        if (condition != null) {
            // The lookup uses the condition's subtitle against token names, so a condition whose
            // subtitle names no registered token is skipped.
            Token token = (Token) ((Map) second).get(condition.subtitle);
            if (token != null) {
                result.add(Pair.create(token, condition));
            }
        }
    }

    /**
     * Works like collectNodes but keeps a condition only when its token's label equals actionLabel
     * and its token's category equals paramLabel, or when paramLabel equals a fixed string, which
     * accepts any category. Both labels must be non-null, since equals is called on them.
     */
    public void collectMatching(ConditionNode node, List<Pair<Token, StatusCondition>> result, String actionLabel, String paramLabel) {
        if (node == null) return;

        // 遍歷左右子樹
        if (node.left != null) collectMatching(node.left, result, actionLabel, paramLabel);
        if (node.right != null) collectMatching(node.right, result, actionLabel, paramLabel);

        // 若當前是 StatusCondition，檢查是否存在於 依賴節點列表
        StatusCondition condition = node.asStatus();
        if (condition != null) {
            Token token = (Token) ((Map) second).get(condition.subtitle);
            if (token != null && actionLabel.equals(token.label)) {
                if (!paramLabel.equals(token.category)) {
                    // The fixed string is rebuilt on every call by XOR-ing each byte with a
                    // two-byte mask; j wraps to 0 after every second byte, so the mask repeats,
                    // and the result is read as UTF-8.
                    byte[] encoded = {12, -65, 12, -89, 29, -106, 5, -84, 8, -65, 12};
                    byte[] mask = {105, -55};
                    for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                        if (j >= mask.length) {
                            j = 0;
                        }
                        encoded[i] ^= mask[j];
                    }
                    // This return skips only the current node; its subtrees were already walked
                    // above, so their matches stay in result.
                    if (!paramLabel.equals(new String(encoded, StandardCharsets.UTF_8))) {
                        return;
                    }
                }
                result.add(Pair.create(token, condition));
            }
        }
    }

    // 收集必須的節點
    public void collectRequired(ConditionNode node, List<Pair<Token, StatusCondition>> result) {
        if (node == null) return;

        // 遍歷左右子樹
        if (node.left != null) collectRequired(node.left, result);
        if (node.right != null) collectRequired(node.right, result);

        // 若當前是 StatusCondition，檢查是否存在於 依賴節點列表
        StatusCondition condition = node.asStatus();
        if (condition != null) {
            Token token = (Token) ((Map) second).get(condition.subtitle);
            if (token != null) {
                // Only status-1 conditions count as required; token-backed conditions with any
                // other status are skipped.
                if (condition.status == 1) {
                    result.add(Pair.create(token, condition));
                }
            }
        }
    }

    // 收集依賴節點
    public void collectByKey(String keyword, Task2 task, ConditionNode node, List<Triple2<Task2, Token, StatusCondition>> result) {
        // Produces (task, token, condition) triples. The task is passed through unchanged, so a
        // caller can gather matches from several tasks' trees into one list.
        if (node == null) return;

        // 遍歷左右子樹
        if (node.left != null) collectByKey(keyword, task, node.left, result);
        if (node.right != null) collectByKey(keyword, task, node.right, result);

        // 若當前是 StatusCondition，檢查是否存在於 依賴節點列表
        StatusCondition condition = node.asStatus();
        if (condition != null) {
            // Returning here affects only this node, because both subtrees were walked before it;
            // the token's tag must be non-null for the comparison below.
            if (condition.status != 1) return;
            Token token = (Token) ((Map) second).get(condition.subtitle);
            if (token != null) {
                if (token.label.equals(keyword)) {
                    result.add(new Triple2<>(task, token, condition));
                }
            }
        }
    }

    public List<Pair<Token, StatusCondition>> listAncestors(Task2 task) {
        List<Pair<Token, StatusCondition>> result = new LinkedList<>();
        // Includes every token-backed condition, whatever its status and whatever the task's
        // state.
        collectNodes(task.source, result);
        return result;
    }

    public List<Pair<Token, StatusCondition>> listParents(Task2 task) {
        List<Pair<Token, StatusCondition>> result = new LinkedList<>();
        // A task in any state other than 0 yields an empty list, even when its tree holds status-1
        // conditions.
        if (task.state == 0) {
            collectRequired(task.source, result);
        }
        return result;
    }

    /**
     * Tasks with no match are left out, so every returned list is non-empty, and entries follow
     * the order of tasks in first.
     */
    public List<Pair<Task2, List<Pair<Token, StatusCondition>>>> findMatches(String actionLabel, String paramLabel) {
        List<Pair<Task2, List<Pair<Token, StatusCondition>>>> result = new LinkedList<>();
        for (Task2 task2 : (List<Task2>) first) {
            List<Pair<Token, StatusCondition>> ret = new LinkedList<>();
            collectMatching(task2.source, ret, actionLabel, paramLabel);
            if (ret.size() > 0) {
                result.add(Pair.create(task2, ret));
            }
        }
        return result;
    }

    /**
     * Only tasks in state 0 and listeners with status 1 are considered. Each listener's path is
     * looked up in the record map, and the record's label must equal keyword, so one task can
     * appear once per matching listener.
     */
    public List<Triple2<Task2, ActionRecord, FilterItem>> findByName(String keyword) {
        List<Triple2<Task2, ActionRecord, FilterItem>> result = new LinkedList<>();
        for (Task2 task2 : (List<Task2>) first) {
            if (task2.state != 0) continue;
            for (FilterItem group : task2.listeners) {
                if (group.status != 1) continue;
                ActionRecord record = (ActionRecord) ((Map) third).get(group.path);
                if (record == null) continue;
                if (record.label.equals(keyword)) {
                    result.add(new Triple2<>(task2, record, group));
                }
            }
        }
        return result;
    }

    /**
     * Pairs every listener whose path names a known record, regardless of status; listeners with
     * unknown paths are dropped.
     */
    public List<Pair<ActionRecord, FilterItem>> pairEntries(Task2 task2) {
        List<Pair<ActionRecord, FilterItem>> result = new LinkedList<>();
        for (FilterItem group : task2.listeners) {
            ActionRecord record = (ActionRecord) ((Map) third).get(group.path);
            if (record == null) continue;
            result.add(Pair.create(record, group));
        }
        return result;
    }

    public List<Pair<ActionRecord, FilterItem>> pairRequired(Task2 task2) {
        List<Pair<ActionRecord, FilterItem>> result = new LinkedList<>();
        for (FilterItem group : task2.listeners) {
            ActionRecord record = (ActionRecord) ((Map) third).get(group.path);
            if (record == null) continue;
            // Unlike pairEntries, only status-1 listeners are kept.
            if (group.status == 1) {
                result.add(Pair.create(record, group));
            }
        }
        return result;
    }

    /**
     * Pairs the listeners that have not started yet (status 0) with their known records; the
     * cleared tasks that diff reports are run again through these.
     */
    public List<Pair<ActionRecord, FilterItem>> getActions(Task2 task2) {
        List<Pair<ActionRecord, FilterItem>> result = new LinkedList<>();
        for (FilterItem group : task2.listeners) {
            ActionRecord record = (ActionRecord) ((Map) third).get(group.path);
            if (record == null) continue;
            if (group.status == 0) {
                result.add(Pair.create(record, group));
            }
        }
        return result;
    }

    /**
     * Pairs every listener not finished yet (any status but 2) with its known record, for the
     * downloads that start once the task's conditions hold.
     */
    public List<Pair<ActionRecord, FilterItem>> getPendingPairs(Task2 task2) {
        List<Pair<ActionRecord, FilterItem>> result = new LinkedList<>();
        for (FilterItem group : task2.listeners) {
            ActionRecord record = (ActionRecord) ((Map) third).get(group.path);
            if (record == null) continue;
            if (group.status != 2) {
                result.add(Pair.create(record, group));
            }
        }
        return result;
    }

    /**
     * diff under the form the sync callers read: the third list holds (title, label, category)
     * triples, which they merge into one name list per label and category.
     */
    public Quad<List<Pair<Task2, List<Pair<Token, StatusCondition>>>>, List<Pair<Task2, List<Pair<ActionRecord, FilterItem>>>>, List<Triple2<String, String, List<String>>>, List<Task2>>
            classify(List<Task2> dst) {
        return (Quad) diff(dst);
    }

    /**
     * Takes the synced lists once classify has compared them with the held tasks, so later
     * queries see the new tasks, tokens and records.
     */
    public void update(List<Task2> tasks, List tokens, List records) {
        reset(tasks, tokens, records);
    }

    // 比對目前任務與新任務列表，收集狀態變更的條件與監聽項目
    public Quad<List<Pair<Task2, List<Pair<Token, StatusCondition>>>>, List<Pair<Task2, List<Pair<ActionRecord, FilterItem>>>>, List<Triple2<String, String, String>>, List<Task2>>
            diff(List<Task2> dst) {
        // Tasks are located in dst with indexOf, so matching relies on Task2.equals. A task
        // missing from dst reports all its token-backed conditions and all its known listeners. A
        // task still present reports only its required items whose counterpart in the new task now
        // has status 2 or 0, and status 0 also adds an entry to the third or fourth result list.
        List<Pair<Task2, List<Pair<Token, StatusCondition>>>> conditionPairs = new LinkedList<>();
        List<Pair<Task2, List<Pair<ActionRecord, FilterItem>>>> listenerPairs = new LinkedList<>();
        List<Triple2<String, String, String>> clearedConditions = new LinkedList<>();
        List<Task2> clearedTasks = new LinkedList<>();
        for (Task2 task : (List<Task2>) first) {
            int pos = dst.indexOf(task);
            List<Pair<Token, StatusCondition>> refTokens = null;
            List<Pair<ActionRecord, FilterItem>> refPairs = null;
            if (pos >= 0 && pos < dst.size()) {
                Task2 target = dst.get(pos);
                List<Pair<Token, StatusCondition>> parents1 = listParents(task);
                List<StatusCondition> listParents2 = new LinkedList<>();
                collectRefs(target.source, listParents2);
                for (Pair<Token, StatusCondition> s1 : parents1) {
                    for (StatusCondition s2 : listParents2) {
                        // Only the first condition in the new tree with the same title is
                        // examined. Example: a required condition "A" whose counterpart has status
                        // 0 adds s1 to refTokens and ("A", token label, token category) to
                        // clearedConditions; status 2 adds only s1; any other status reports
                        // nothing.
                        if (s2.title.equals(s1.second.title)) {
                            if (s2.status == 2) {
                                if (refTokens == null) {
                                    refTokens = new LinkedList<>();
                                }
                                refTokens.add(s1);
                                break;
                            }

                            if (s2.status == 0) {
                                if (refTokens == null) {
                                    refTokens = new LinkedList<>();
                                }
                                refTokens.add(s1);
                                clearedConditions.add(new Triple2<>(s1.second.title, s1.first.label, s1.first.category));
                            }
                            break;
                        }
                    }
                }
                // 匹配項目
                List<Pair<ActionRecord, FilterItem>> required = pairRequired(task);
                for (Pair<ActionRecord, FilterItem> s1 :required) {
                    for (FilterItem s2 : target.listeners) {
                        // Listeners pair up by label on the first hit. Status 0 adds the target
                        // task to clearedTasks once per such listener, so the same target can
                        // appear more than once.
                        if (s2.label.equals(s1.second.label)) {
                            if (s2.status == 2) {
                                if (refPairs == null) {
                                    refPairs = new LinkedList<>();
                                }
                                refPairs.add(s1);
                                break;
                            } else if (s2.status == 0) {
                                if (refPairs == null) {
                                    refPairs = new LinkedList<>();
                                }
                                refPairs.add(s1);
                                clearedTasks.add(target);
                            }
                            break;
                        }
                    }
                }
            } else {
                // For a task absent from dst both lists are created even when empty, so that task
                // always appears in both results.
                refTokens = new LinkedList<>();
                refTokens.addAll(listAncestors(task));
                refPairs = new LinkedList<>();
                refPairs.addAll(pairEntries(task));
            }
            // For a task still present, refTokens and refPairs stay null unless something was
            // reported, so unchanged tasks are omitted.
            if (refTokens != null) {
                conditionPairs.add(Pair.create(task, refTokens));
            }
            if (refPairs != null) {
                listenerPairs.add(Pair.create(task, refPairs));
            }
        }
        return new Quad<>(conditionPairs, listenerPairs, clearedConditions, clearedTasks);
    }

    /**
     * Distinctness uses List.contains, so conditions are compared with equals; a null result list
     * walks the tree but collects nothing. Unlike the other walkers, this one performs no token
     * lookup and no status filter.
     */
    public void collectRefs(ConditionNode node, List<StatusCondition> result) {
        if (node == null) return;

        // 遍歷左右子樹
        if (node.left != null) collectRefs(node.left, result);
        if (node.right != null) collectRefs(node.right, result);

        // 若當前是 StatusCondition，且尚未在結果列表中則加入
        StatusCondition condition = node.asStatus();
        if (condition != null) {
            if (result != null) {
                if (!result.contains(condition)) {
                    result.add(condition);
                }
            }
        }
    }

    /**
     * Works only on instances built with a callback and holder. released goes into the holder's
     * primary map and data into the helper's entries, when a helper exists, before onChanged is called,
     * so the callback sees both writes.
     */
    public void storeEntry(String key, String released, Object data) {
        ((Map) ((ConfigHolder) third).primary).put(key, released);
        RefreshLayoutHelper helper = (RefreshLayoutHelper) second;
        if (helper != null) {
            ((Map) helper.container).put(key, data);
        }
        ((BidCallback) first).onChanged();
    }

    /**
     * Returns the first task whose key equals key; a null key matches nothing, so it returns null,
     * just as an unknown key does.
     */
    public Task2 findById(String key) {
        for (Task2 task : (List<Task2>) first) {
            if (key == null || !key.equals(task.key)) {
                continue;
            }
            return task;
        }
        return null;
    }

    // 設定起點，隨機產生終點與控制點
    public void setupCurve(float x, float y) {
        boolean enabled = AppManager.ready;
        DisplayMetrics metrics = ScreenUtils.displayMetrics;
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        int margin = AppUtils.convertSize(50);
        // The start point is updated in place from the arguments.
        PointF start = (PointF) first;
        start.x = x;
        start.y = y;
        Random random = new Random();
        PointF end = (PointF) second;
        // nextInt's bound is exclusive, so end.x ranges from 0 to widthPixels + 99 and can lie up
        // to 99 pixels past the right edge.
        end.x = random.nextInt(widthPixels + 100);
        float height = heightPixels;
        // End y sits a quarter of the screen height plus a 50 dp margin above the bottom; e.g. a
        // height of 2000 with a margin of 150 px gives 2000 - 150 - 500 = 1350.
        end.y = heightPixels - margin - height / 4.0F;
        float max = start.x;
        float min = end.x;
        // Swapping the values makes max - min non-negative, so the nextInt bound below is at least
        // 1.
        if (!(max > min)) {
            float swap = max;
            max = min;
            min = swap;
        }
        // Picks a control x between the two x values, inclusive; e.g. start 300 and end 700 give
        // nextInt(401) + 300, which is 300 to 700.
        float controlX = random.nextInt((int) (max - min + 1.0F)) + min;
        // Control y falls from half the screen height to 149 pixels below it.
        float controlY = height / 2.0F + random.nextInt(150);
        // Unlike the start and end points, the control point is replaced with a new object on
        // every call.
        third = new PointF(controlX, controlY);
    }

    // 分段線性插值
    public float interpolate(float f) {
        // Three linear pieces meet at (0.3, 0.5) and (0.5, 0.7) with slopes 5/3, 1 and 0.6,
        // mapping 0 to 0 and 1 to 1. Output therefore rises fast early and slows late; e.g. 0.75
        // gives 0.25 * 0.6 + 0.7 = 0.85. Inputs outside 0 to 1 extend the end pieces linearly.
        return f < 0.3F ? f * 0.5F / 0.3F : f < 0.5F ? (f - 0.3F) * 0.2F / 0.2F + 0.5F : (f - 0.5F) * 0.3F / 0.5F + 0.7F;
    }
}
