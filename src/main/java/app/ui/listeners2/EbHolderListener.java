/*
 * Holds the member-selection activity as a follow listener and declares no methods of its own.
 */
package app.ui.listeners2;

import app.follow5.UserListAdapter.FollowListener;
import app.home2.SelectMemberActivity;

public class EbHolderListener implements FollowListener {
    public final SelectMemberActivity holder;

    public EbHolderListener(SelectMemberActivity holder) {
        this.holder = holder;
    }
}
