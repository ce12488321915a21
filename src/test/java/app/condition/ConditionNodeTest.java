package app.condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldetia.apollo.condition.ConditionOperator;

import org.junit.Test;

/**
 * The rule tree of a synced task: a condition holds once its status is 2, and each change is
 * carried up through the AND and OR nodes above it to the task's root.
 */
public class ConditionNodeTest {

    private static ConditionNode join(ConditionOperator operator, ConditionNode left, ConditionNode right) {
        ConditionNode node = new ConditionNode();
        node.operator = operator;
        node.left = left;
        node.right = right;
        left.parent = node;
        right.parent = node;
        return node;
    }

    @Test
    public void statusChangesReachTheRootThroughAndAndOr() {
        StatusCondition a = new StatusCondition();
        StatusCondition b = new StatusCondition();
        StatusCondition c = new StatusCondition();
        ConditionNode root = join(ConditionOperator.AND, a, join(ConditionOperator.OR, b, c));

        a.setStatus(2);
        assertFalse(root.isEnable());
        c.setStatus(2);
        assertTrue(root.isEnable());
        b.setStatus(2);
        c.setStatus(1);
        assertTrue(root.isEnable());
        a.setStatus(1);
        assertFalse(root.isEnable());
    }
}
