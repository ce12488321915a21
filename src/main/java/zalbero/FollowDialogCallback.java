/*
 * Page listener for FollowListActivity that only holds its FollowFra and declares no methods of
 * its own.
 */
package zalbero;

import com.beldetia.user.fra.FollowFra;

import app.home2.FollowListActivity;

public class FollowDialogCallback implements FollowListActivity.PageListener {
    public final FollowFra fragment;

    public FollowDialogCallback(FollowFra fragment) {
        this.fragment = fragment;
    }
}
