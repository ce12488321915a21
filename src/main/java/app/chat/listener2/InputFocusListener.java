/*
 * Shows the settings fragment's clear button and hides its placeholder when the input field gains
 * focus while it holds non-blank text.
 */
package app.chat.listener2;

import android.view.View;

import chat.ui.SettingsFragment;

public class InputFocusListener implements View.OnFocusChangeListener {
    public final SettingsFragment fragment;

    public InputFocusListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus leaves the views as they are, and so does text that trims to nothing, such
        // as a lone space.
        if (hasFocus && this.fragment.inputEditText.getText().toString().trim().length() != 0) {
            this.fragment.clearButton.setVisibility(View.VISIBLE);
            this.fragment.placeholderView.setVisibility(View.GONE);
        }

    }
}
