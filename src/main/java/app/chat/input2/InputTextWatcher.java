/*
 * A text watcher that keeps the input panel's extra button in step with the edit field: the button
 * is enabled and visible while the field holds text, and disabled and gone once the field is
 * empty.
 */
package app.chat.input2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import chat.input.ChatInputView;

public class InputTextWatcher implements TextWatcher {

    public final ChatInputView inputPanel;

    public InputTextWatcher(ChatInputView inputPanel) {
        this.inputPanel = inputPanel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than the s argument, so the check sees the field's full
        // current text. Using GONE rather than hiding the button also frees its layout space.
        if (TextUtils.isEmpty(inputPanel.emojiEditText.getText().toString())) {
            inputPanel.extraButton.setEnabled(false);
            inputPanel.extraButton.setVisibility(View.GONE);
        } else {
            inputPanel.extraButton.setEnabled(true);
            inputPanel.extraButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
