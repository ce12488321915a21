/*
 * Boolean tree whose inner nodes combine their two children with AND or OR, and whose leaves are
 * StatusCondition instances. A change to a node's enable flag goes through setEnable. setEnable
 * recomputes the parent from both children and recurses upward until a value stops changing or the
 * root is reached. evaluate lets an inner node pull its value from its children, and asStatus is
 * how the tree tells leaves apart.
 */
package app.condition;

import com.beldetia.apollo.condition.ConditionOperator;

import java.util.ArrayList;
import java.util.List;

public class ConditionNode {
    public boolean enable;
    public ConditionNode parent;
    public ConditionOperator operator;
    public ConditionNode left;
    public ConditionNode right;

    public boolean isEnable() {
        return enable;
    }

    /**
     * Leaves (asStatus non-null) and nodes without an operator keep their current value.
     */
    public void evaluate() {
        StatusCondition node = asStatus();
        if (node != null) {
            return;
        }
        if (operator == null) {
            return;
        }
        if (operator == ConditionOperator.AND) {
            List<Boolean> list = new ArrayList<>();
            if (left != null) {
                list.add(left.isEnable());
            }
            if (right != null) {
                list.add(right.isEnable());
            }
            // With no children the node keeps its own value; with one child it copies that child.
            // With two, an AND of true and false, for example, gives false.
            boolean enabled = this.enable;
            if (list.size() > 0) {
                enabled = list.get(0);
            }
            if (list.size() > 1) {
                enabled &= list.get(1);
            }
            setEnable(enabled);
        } else if (operator == ConditionOperator.OR) {
            List<Boolean> list = new ArrayList<>();
            if (left != null) {
                list.add(left.isEnable());
            }
            if (right != null) {
                list.add(right.isEnable());
            }
            boolean enabled = this.enable;
            if (list.size() > 0) {
                enabled = list.get(0);
            }
            if (list.size() > 1) {
                enabled |= list.get(1);
            }
            setEnable(enabled);
        }
    }

    /**
     * Returning early when the value is unchanged is what stops the upward recursion. Without it,
     * every call would walk all the way to the root.
     */
    public void setEnable(boolean enable) {
        if (this.enable == enable) {
            return;
        }
        this.enable = enable;
        if (parent == null) {
            return;
        }
        if (parent.operator == null) {
            return;
        }
        if (parent.operator == ConditionOperator.AND) {
            List<Boolean> list = new ArrayList<>();
            if (parent.left != null) {
                list.add(parent.left.isEnable());
            }
            if (parent.right != null) {
                list.add(parent.right.isEnable());
            }
            // This node's new value is the starting point and is used only if the parent lists no
            // children. Otherwise the parent's children are read fresh, including this node
            // through isEnable.
            boolean enabled = enable;
            if (list.size() > 0) {
                enabled = list.get(0);
            }
            if (list.size() > 1) {
                if (enabled && list.get(1)) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            }
            // The parent applies the same unchanged-value check, so propagation ends at the first
            // ancestor whose value holds. For example, if an OR parent is already true and this
            // child turns true, the parent stays true and the recursion stops.
            parent.setEnable(enabled);
        } else if (parent.operator == ConditionOperator.OR) {
            List<Boolean> list = new ArrayList<>();
            if (parent.left != null) {
                list.add(parent.left.isEnable());
            }
            if (parent.right != null) {
                list.add(parent.right.isEnable());
            }
            boolean enabled = enable;
            if (list.size() > 0) {
                enabled = list.get(0);
            }
            if (list.size() > 1) {
                if (enabled || list.get(1)) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            }
            parent.setEnable(enabled);
        }
    }

    public StatusCondition asStatus() {
        return null;
    }
}
