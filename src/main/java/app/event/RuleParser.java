package app.event;

import com.beldetia.apollo.condition.ConditionOperator;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

import app.condition.ConditionNode;
import app.condition.StatusCondition;
import app.condition.Token;
import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import media.loader.Task2;

/**
 * Reads the rule sync's answer: each item's rules become a task whose condition tree the
 * resource manager evaluates; the tokens and records the tree names are collected beside it.
 */
public class RuleParser {

    public static final String KEY_PRIMARY = "_primary";
    public static final String KEY_SECONDARY = "_secondary";

    // The raw answer, as the sync delivered it.
    public final String name;
    public String tag;
    public List<Task2> entries;
    public List<Token> dataRules;
    public List<ActionRecord> actionRecords;

    public RuleParser(String name) {
        this.name = name;
    }

    /**
     * Builds the task named key from its rule; the task's listener points at target, which a
     * record of the same key resolves. Returns null when the rule holds no condition.
     */
    public Task2 parseRule(String key, JSONObject rule, String target, int type) {
        ConditionNode source = parseNode(rule, null);
        if (source == null) {
            return null;
        }
        Task2 task = new Task2();
        task.key = key;
        task.source = source;
        FilterItem listener = new FilterItem();
        listener.setPath(target);
        listener.setLabel(key);
        listener.setStatus(type);
        task.listeners.add(listener);
        ActionRecord record = new ActionRecord();
        record.id = key;
        record.key = target;
        record.label = String.valueOf(type);
        actionRecords.add(record);
        return task;
    }

    // A node with an operator joins its left and right rules; any other node is one condition.
    private ConditionNode parseNode(JSONObject rule, ConditionNode parent) {
        if (rule == null) {
            return null;
        }
        String operator = rule.optString("operator");
        ConditionNode node;
        if (operator.length() > 0) {
            node = new ConditionNode();
            node.operator = "or".equalsIgnoreCase(operator) ? ConditionOperator.OR : ConditionOperator.AND;
            node.left = parseNode(rule.optJSONObject("left"), node);
            node.right = parseNode(rule.optJSONObject("right"), node);
        } else {
            StatusCondition condition = new StatusCondition();
            String tokenName = rule.optString("name");
            condition.setTitle(tokenName);
            condition.setSubtitle(tokenName);
            condition.setHint(rule.optString("hint"));
            condition.setStatus(rule.optInt("status"));
            Token token = new Token();
            token.setName(tokenName);
            token.setLabel(rule.optString("label"));
            token.setCategory(rule.optString("category"));
            token.setValue(rule.optString("value"));
            dataRules.add(token);
            node = condition;
        }
        node.parent = parent;
        node.evaluate();
        return node;
    }
}
