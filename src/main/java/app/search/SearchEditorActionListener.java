/*
 * Hides the search fragment's keyboard on any editor action, ignoring the action ID and key event,
 * and returns true so the action counts as handled.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.beldetia.search.fragment.SearchFragment;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchFragment fragment;

    public SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.hideKeyboard();
        return true;
    }
}
