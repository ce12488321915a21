/*
 * Implements GroupDetailAdapter's action listener, holding the dialog that created it.
 */
package app.feed2;

public class GroupListener implements GroupDetailAdapter.GroupActionListener {
    public final GroupDetailDialog dialog;
    public GroupListener(GroupDetailDialog dialog) {
        this.dialog = dialog;
    }

}
