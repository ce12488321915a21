/*
 * Hides the chat search fragment's keyboard on any IME action, whatever the action ID or key
 * event, and returns true to mark the action handled.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.beldetia.search.fragment.ChatSearchFragment;

public class ChatSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final ChatSearchFragment fragment;

    public ChatSearchEditorActionListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.hideKeyboard();
        return true;
    }
}
