/*
 * Shows the toolbar fragment's clear button and hides its placeholder when the input field gains
 * focus while it holds non-blank text.
 */
package app.chat.listener2;

import android.view.View;

import chat.ui.ToolbarFragment;

public class DetailFocusListener implements View.OnFocusChangeListener {
    public final ToolbarFragment fragment;

    public DetailFocusListener(ToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus never changes the views, and neither does text that is empty after
        // trimming, such as "  ".
        if (hasFocus && this.fragment.inputEditText.getText().toString().trim().length() != 0) {
            this.fragment.clearButton.setVisibility(View.VISIBLE);
            this.fragment.placeholderView.setVisibility(View.GONE);
        }

    }
}
