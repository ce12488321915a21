/*
 * Notifies the settings fragment on every change to the watched text by calling its
 * onInputChanged. The callbacks before and after a change do nothing.
 */
package app.chat.listener2;

import android.text.Editable;
import android.text.TextWatcher;

import chat.ui.SettingsFragment;

public class InputTextWatcher implements TextWatcher {
    public final SettingsFragment fragment;

    public InputTextWatcher(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * The fragment reads the new text from its own views; the change range is not passed on.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.fragment.onInputChanged();
    }
}
