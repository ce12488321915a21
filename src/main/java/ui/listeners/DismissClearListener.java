/*
 * On dialog dismissal, clears the TopicDetailActivity's menuDialog reference so the activity no
 * longer holds the dismissed dialog.
 */
package ui.listeners;

import android.content.DialogInterface;

import topic.TopicDetailActivity;

public class DismissClearListener implements DialogInterface.OnDismissListener {
    public final TopicDetailActivity holder;

    public DismissClearListener(TopicDetailActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.holder.menuDialog = null;
    }
}
