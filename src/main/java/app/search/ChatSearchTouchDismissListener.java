/*
 * Hides the chat search fragment's keyboard on every touch and returns false, so the event still
 * reaches the touched view's own handling.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.search.fragment.ChatSearchFragment;

public class ChatSearchTouchDismissListener implements View.OnTouchListener {

    public final ChatSearchFragment fragment;

    public ChatSearchTouchDismissListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideKeyboard();
        return false;
    }
}
