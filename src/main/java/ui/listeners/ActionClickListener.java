/*
 * Forwards any click on its view to TopicListActivity.onActionClick, ignoring which view was
 * clicked.
 */
package ui.listeners;

import android.view.View;

import topic.TopicListActivity;

public class ActionClickListener implements android.view.View.OnClickListener {
    public final TopicListActivity holder;

    public ActionClickListener(TopicListActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.onActionClick();
    }
}
