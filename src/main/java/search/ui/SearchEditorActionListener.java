/*
 * Handles the keyboard action key in the search field by hiding the soft keyboard through
 * SearchPanel.
 */
package search.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchPanel panel;

    public SearchEditorActionListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        panel.hideKeyboard();
        // Returning true for every action id marks the action as consumed, so the default editor
        // handling does not run.
        return true;
    }
}
