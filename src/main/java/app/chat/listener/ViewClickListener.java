/*
 * Forwards every click to host.onClick, whatever index the listener was created with.
 */
package app.chat.listener;

import android.view.View;

import app.ui13.ChatNavigator;

public final class ViewClickListener implements View.OnClickListener {
    public final int index;
    public final ChatNavigator host;

    public ViewClickListener(ChatNavigator host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            default:
                this.host.onClick(view);
        }
    }
}
