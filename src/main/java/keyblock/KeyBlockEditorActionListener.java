/*
 * Routes keyboard editor actions for the add dialog: the done action submits and the unspecified
 * action dismisses.
 */
package keyblock;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galvatix.video.chat.keyblock.KeyBlockAddDialog;

public class KeyBlockEditorActionListener implements TextView.OnEditorActionListener {
    public final KeyBlockAddDialog dialog;

    public KeyBlockEditorActionListener(KeyBlockAddDialog keyBlockAddDialog) {
        this.dialog = keyBlockAddDialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Returning true marks the action as consumed.
        if (actionId == 6) {
            this.dialog.submit();
            return true;
        }
        // 0 is EditorInfo.IME_ACTION_UNSPECIFIED. After dismissing, false is still returned, so
        // the action is not marked consumed.
        if (actionId == 0) {
            this.dialog.dismiss();
        }
        return false;
    }
}
