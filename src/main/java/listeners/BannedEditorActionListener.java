/*
 * Runs the banned list search when the keyboard reports done, next or IME_NULL, the id given for
 * an enter key press.
 */
package listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.beldetia.letter.view.fragment.BannedListFragment;

/**
 * {@link TextView.OnEditorActionListener} wired into the search field of
 * {@link BannedListFragment}.
 */
public class BannedEditorActionListener implements TextView.OnEditorActionListener {

    public final BannedListFragment fragment;

    public BannedEditorActionListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_NULL) {
            fragment.onSearch();
        }
        // Every action returns true, matched or not, so the editor never applies its default
        // handling, such as moving focus.
        return true;
    }
}
