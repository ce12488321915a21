/*
 * Reacts to the soft keyboard opening or closing, but only while the search query is empty, and
 * each time after a 200 ms delay. When the keyboard opens, focus moves to the search input if the
 * input lacks it. When it closes, the input is cleared, focus moves to focusTarget if the panel
 * recorded focus, and the empty hint is hidden.
 */
package search.ui;

import android.text.TextUtils;
import android.widget.EditText;

import app.async.MainHandler;

import app.widget.KeyboardVisibilityWatcher;

public class SearchStateListener implements KeyboardVisibilityWatcher.KeyboardListener {
    public final SearchPanel panel;

    public SearchStateListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onKeyboardShown(int i) {
        // With a non-empty query, keyboard changes do nothing here.
        if (TextUtils.isEmpty(this.panel.query)) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditText edt = SearchStateListener.this.panel.searchInput;
                    if (edt != null && !edt.hasFocus()) {
                        SearchStateListener.this.panel.searchInput.requestFocus();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onKeyboardHidden(int i) {
        if (TextUtils.isEmpty(this.panel.query)) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Setting empty text fires queryWatcher, which resets paging and clears the
                    // results.
                    SearchStateListener.this.panel.searchInput.setText("");
                    if (SearchStateListener.this.panel.hasFocus) {
                        SearchStateListener.this.panel.focusTarget.requestFocus();
                    }
                    SearchStateListener.this.panel.showEmptyHint(false);
                }
            }, 200);
        }
    }
}
