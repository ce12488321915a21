/*
 * Hides the selected-users container of GroupInviteActivity; GONE also removes it from the layout,
 * so it takes no space.
 */
package app.group;

import android.view.View;

import app.chat8.GroupInviteActivity;

public class HideViewRunnable implements Runnable {
    public final GroupInviteActivity owner;

    public HideViewRunnable(GroupInviteActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        owner.selectedContainer.setVisibility(View.GONE);
    }
}
