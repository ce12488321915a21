/*
 * Notifies the toolbar fragment on every change to the watched text by calling its onInputChanged.
 * The callbacks before and after a change do nothing.
 */
package app.chat.listener2;

import android.text.Editable;
import android.text.TextWatcher;

import chat.ui.ToolbarFragment;

public class DetailTextWatcher implements TextWatcher {
    public final ToolbarFragment fragment;

    public DetailTextWatcher(ToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * The fragment reads the new text from its own views; the arguments are not passed on.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.fragment.onInputChanged();
    }
}
