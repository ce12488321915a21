/*
 * Holds a GroupApplyDialog as the adapter's apply action listener and adds no behaviour of its
 * own.
 */
package app.vcall.ui;

public class OwnerHolder implements ApplyUserAdapter.ApplyActionListener {
    public final GroupApplyDialog owner;

    public OwnerHolder (GroupApplyDialog owner) {
        this.owner = owner;
    }
}
