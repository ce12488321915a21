package app.social.views;

import android.view.View;

import app.ui.dialog.OptionDialog;

/**
 * The option dialog's answer for a tapped recent user: the listener of that row and the view that
 * was tapped, so the confirm button can route to the user and remember the choice.
 */
public class SelectCallback implements OptionDialog.Callback2 {
    public final RecentUserClickListener owner;
    public final View anchorView;

    public SelectCallback(RecentUserClickListener owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }
}
