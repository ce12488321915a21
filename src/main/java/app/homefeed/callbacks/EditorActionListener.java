/*
 * Forwards every editor action from the floating chat input to the window's sendMessage, whatever
 * the action id. Returning false lets the text view still run its default handling.
 */
package app.homefeed.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener {
    public final FloatingInputWindow owner;

    public EditorActionListener(final FloatingInputWindow window) {
        this.owner = window;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        owner.sendMessage();
        return false;
    }
}
