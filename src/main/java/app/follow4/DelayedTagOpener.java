/*
 * Runnable that reads the clicked view's tag and, when it is a String, opens chat for it through
 * ChatLauncher.launch with the adapter's context; FollowListAdapter.onClick posts it 200 ms after
 * a userArea tap.
 */
package app.follow4;

import android.view.View;

import app.home2.ChatLauncher;

public class DelayedTagOpener implements Runnable {
    public final FollowListAdapter adapter;
    public final View view;

    public DelayedTagOpener(FollowListAdapter followListAdapter, View view2) {
        this.adapter = followListAdapter;
        this.view = view2;
    }

    @Override
    public void run() {
        View view2 = this.view;
        if (view2 != null) {
            Object tag = view2.getTag();
            if (tag instanceof String) {
                ChatLauncher.launch(this.adapter.context, tag.toString(), null, 0, true);
            }
        }
    }
}
