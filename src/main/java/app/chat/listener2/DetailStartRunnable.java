/*
 * Starts the toolbar fragment's timer when run, for example when posted to a handler or view.
 */
package app.chat.listener2;

import chat.ui.ToolbarFragment;

public class DetailStartRunnable implements Runnable {
    public final ToolbarFragment fragment;

    public DetailStartRunnable(ToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.timer.start();
    }
}
