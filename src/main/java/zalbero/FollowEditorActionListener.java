/*
 * Confirms the fragment's input when the keyboard action is done, next or unspecified.
 */
package zalbero;

import android.view.KeyEvent;
import android.widget.TextView;

import com.beldetia.user.fra.FollowFra;

public class FollowEditorActionListener implements TextView.OnEditorActionListener {
    public final FollowFra fragment;

    public FollowEditorActionListener(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 = IME_ACTION_DONE, 5 = IME_ACTION_NEXT, 0 = IME_ACTION_UNSPECIFIED
        if (actionId == 6 || actionId == 5 || actionId == 0) {
            this.fragment.onInputConfirmed();
        }
        // This returns true even for other actions, so every editor action counts as handled and
        // the view's default action is skipped.
        return true;
    }
}
