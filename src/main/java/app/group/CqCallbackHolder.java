/*
 * Registers a GroupMembersActivity as GroupMemberAdapter's empty-state listener; no listener
 * method is overridden here.
 */
package app.group;

import app.chat11.GroupMemberAdapter;
import app.chat8.GroupMembersActivity;

public class CqCallbackHolder implements GroupMemberAdapter.EmptyStateListener {
    public final GroupMembersActivity cq;

    public CqCallbackHolder(GroupMembersActivity activity) {
        this.cq = activity;
    }
}
