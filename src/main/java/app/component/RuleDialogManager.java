package app.component;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config8.GroupRule;
import app.config8.PriorityRule;
import app.config8.RuleEntry;
import app.config8.RuleSet;
import app.crypto.XorCodec;
import app.dialog.manager.DialogManager;
import app.dialog.manager.DialogManagerImpl;
import app.util.CryptoTables;
import com.lorbenix.lmdialogcomponent.Dialog2;
import util.index.MultiIndexBase;

/**
 * The dialog manager of a configured scene: the entry's priority rules, dialog entries and groups
 * decide a dialog's group and priority, whether it may show now, and which waiting dialog shows
 * once another one closes.
 */
public class RuleDialogManager implements DialogManager {
    public final String name;
    public final JSONObject entry;
    public final Map<String, JSONObject> rules;

    public RuleSet ruleSet;
    public final Map<String, RuleEntry> entries = new HashMap<>();
    public final Map<String, GroupRule> groups = new HashMap<>();
    public final Map<String, PriorityEntryList> queues = new HashMap<>();
    public final List<PriorityEntryList> ordered = new ArrayList<>();
    public final DialogManagerImpl shown = new DialogManagerImpl();

    public RuleDialogManager(String name, JSONObject entry, Map<String, JSONObject> rules) {
        this.name = name;
        this.entry = entry;
        this.rules = rules != null ? rules : new HashMap<>();
    }

    @Override
    public void onCreate() {
        if (ruleSet != null) {
            return;
        }
        XorCodec codec = CryptoTables.codec;
        RuleSet ruleSet = new RuleSet();
        ruleSet.name = name;
        ruleSet.version = entry.optInt(codec.decode(new byte[]{}, new byte[]{}));
        ruleSet.priorityRules = new ArrayList<>();
        ruleSet.entries = new ArrayList<>();
        ruleSet.groups = new ArrayList<>();

        Map<String, PriorityRule> priorityRules = new HashMap<>();
        JSONArray array = entry.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            PriorityRule rule = json == null ? null : PriorityRule.parse(priorityRules, json);
            if (rule != null) {
                priorityRules.put(rule.getId(), rule);
                ruleSet.priorityRules.add(rule);
                PriorityEntryList queue = new PriorityEntryList(rule);
                queues.put(rule.getId(), queue);
                ordered.add(queue);
            }
        }
        // Highest priority first
        Collections.sort(ordered, Collections.reverseOrder());

        array = entry.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            RuleEntry ruleEntry = json == null ? null : RuleEntry.parse(priorityRules, entries, json, rules);
            if (ruleEntry != null) {
                entries.put(ruleEntry.key, ruleEntry);
                ruleSet.entries.add(ruleEntry);
            }
        }

        array = entry.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            GroupRule group = json == null ? null : GroupRule.parse(entries, groups, json);
            if (group != null) {
                groups.put(group.name, group);
                ruleSet.groups.add(group);
            }
        }
        this.ruleSet = ruleSet;
    }

    @Override
    public void onDestroy() {
        shown.onDestroy();
        for (PriorityEntryList queue : ordered) {
            while (!queue.isEmpty()) {
                queue.pollFirst();
            }
        }
    }

    @Override
    public Pair<String, Integer> getGroupPriority(Dialog2 dialog) {
        RuleEntry ruleEntry = dialog.getId() == null ? null : entries.get(dialog.getId());
        if (ruleEntry == null) {
            return new Pair<>(dialog.getGroupId(), dialog.getPriority());
        }
        return new Pair<>(ruleEntry.label, ruleEntry.level);
    }

    @Override
    public boolean canShow(Dialog2 dialog) {
        String id = dialog.getId();
        PriorityEntryList queue = dialog.getGroupId() == null ? null : queues.get(dialog.getGroupId());
        if (queue != null) {
            removePending(queue, dialog);
            if (!queue.isEnabled()) {
                return false;
            }
        }
        boolean allowed = true;
        int inGroup = 0;
        for (Dialog2 showing : shown.dialogs) {
            if (showing == dialog) {
                continue;
            }
            GroupRule group = showing.getId() == null ? null : groups.get(showing.getId());
            if (group != null) {
                if (group.whitelist != null && !group.whitelist.contains(id)) {
                    allowed = false;
                }
                if (group.blacklist != null && group.blacklist.contains(id)) {
                    allowed = false;
                }
            }
            if (queue != null && queue.getId().equals(showing.getGroupId())) {
                inGroup++;
            }
        }
        if (queue != null && inGroup >= queue.getLimit()) {
            allowed = false;
        }
        if (!allowed && queue != null && id != null) {
            addPending(queue, dialog);
        }
        return allowed;
    }

    @Override
    public void addDialog(Dialog2 dialog) {
        shown.addDialog(dialog);
    }

    @Override
    public void removeDialog(Dialog2 dialog) {
        shown.removeDialog(dialog);
        for (PriorityEntryList queue : ordered) {
            if (queue.isEnabled() && !queue.isEmpty()) {
                Dialog2 next = queue.pollFirst();
                if (next != null) {
                    next.show();
                    return;
                }
            }
        }
    }

    @Override
    public boolean hasDialog(@NonNull String groupId, @NonNull String id) {
        if (shown.hasDialog(groupId, id)) {
            return true;
        }
        PriorityEntryList queue = queues.get(groupId);
        return queue != null && queue.hasKey(id);
    }

    @Override
    public void dismissDialogs(@NonNull String groupId, @NonNull String id, int dialogDismissEvent) {
        PriorityEntryList queue = queues.get(groupId);
        if (queue != null) {
            queue.removeAllByKey(id);
        }
        shown.dismissDialogs(groupId, id, dialogDismissEvent);
    }

    public void addPending(PriorityEntryList queue, Dialog2 dialog) {
        MultiIndexBase.Node<Dialog2> node = new MultiIndexBase.Node<>(dialog);
        util.index.MultiIndex<String, Dialog2> items = (util.index.MultiIndex<String, Dialog2>) queue.items;
        List<MultiIndexBase.Node<Dialog2>> same = items.keyToValues.get(dialog.getId());
        // Dialogs of one id stay next to each other, after the others already waiting
        MultiIndexBase.Node<Dialog2> before = same != null && !same.isEmpty() ? same.get(same.size() - 1) : null;
        if (before == null) {
            before = items.head;
            while (before != null && before.next != null) {
                before = before.next;
            }
        }
        if (before == null) {
            items.head = node;
        } else {
            node.next = before.next;
            node.prev = before;
            if (before.next != null) {
                before.next.prev = node;
            }
            before.next = node;
        }
        items.put(dialog.getId(), node);
        items.size++;
    }

    public void removePending(PriorityEntryList queue, Dialog2 dialog) {
        util.index.MultiIndex<String, Dialog2> items = (util.index.MultiIndex<String, Dialog2>) queue.items;
        if (!items.valueToKey.containsKey(dialog)) {
            return;
        }
        for (MultiIndexBase.Node<Dialog2> node = items.head; node != null; node = node.next) {
            if (node.value == dialog) {
                if (node.prev != null) {
                    node.prev.next = node.next;
                } else {
                    items.head = node.next;
                }
                if (node.next != null) {
                    node.next.prev = node.prev;
                }
                node.prev = null;
                node.next = null;
                items.size--;
                break;
            }
        }
        items.remove(dialog);
    }
}
