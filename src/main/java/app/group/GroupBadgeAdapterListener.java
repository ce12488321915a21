/*
 * Registers a GroupEditActivity as a GroupBadgeAdapter badge-select listener; no listener method
 * is overridden here.
 */
package app.group;

import com.beldetia.letter.view.adapter.GroupBadgeAdapter;

import app.chat8.GroupEditActivity;

public class GroupBadgeAdapterListener implements GroupBadgeAdapter.OnBadgeSelectListener {
    public final GroupEditActivity owner;

    public GroupBadgeAdapterListener(GroupEditActivity activity) {
        this.owner = activity;
    }
}
