/*
 * Listens for TitleBar2 component clicks and finishes the LiveRecordActivity with a transition
 * only when the type byte is 2. Any other type is ignored.
 */
package app.ui.listeners;

import android.view.View;

import app.ui.TitleBar2;

import app.activity.LiveRecordActivity;

public class ByteEventListener implements TitleBar2.ComponentClickListener {
    public final LiveRecordActivity host;

    public ByteEventListener(LiveRecordActivity host) {
        this.host = host;
    }

    @Override
    public void onComponentClick(View v, byte type) {
        if (type == 2) {
            host.finishWithTransition();
        }
    }
}
