/*
 * Closes the host activity through its transition-aware finish when a title-bar component reports
 * a click with direction byte 2.
 */
package app.ui.listeners2;

import android.view.View;

import app.home2.FragmentHostActivity;
import app.ui.TitleBar2.ComponentClickListener;

public class ActionListener implements ComponentClickListener {
    public final FragmentHostActivity host;

    public ActionListener(FragmentHostActivity context) {
        host = context;
    }

    @Override
    public void onComponentClick(View view, byte direction) {
        // The boxing and unboxing compare the same as direction == 2, so only that value acts and
        // every other direction is ignored.
        if (direction == Byte.valueOf((byte) 2).byteValue()) {
            host.finishWithTransition();
        }
    }
}
