/*
 * Reacts to each edit of the PhoneLoginView password. It recomputes the empty-input flag and the
 * valid state, enables the submit button only for text that passes TextValidator, shows the
 * visibility checkbox only when text is present, and clears any pending validation flags.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.dialog6.TextValidator;
import app.login.listener.EmptyVerifyCallback;
import app.util.ViewUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/**
 * Text watcher for the password input inside {@link PhoneLoginView}.
 */
public class TextChangeWatcher extends ViewUtil.NoOpTextWatcher {
    public final PhoneLoginView owner;

    public TextChangeWatcher(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag is true when the trimmed input is empty, so whitespace-only input counts as
        // empty.
        owner.passwordLayoutVisible = TextUtils.isEmpty(owner.passwordInput.getText().toString().trim());
        owner.updateValidState();
        // nextListener must be an EmptyVerifyCallback. The button is looked up through it and may
        // be null.
        if (owner.nextListener != null) {
            if (TextValidator.isValid(owner.passwordInput.getText().toString().trim())) {
                LMTextView submitButton = ((EmptyVerifyCallback) owner.nextListener).owner.nextButton;
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                }
            } else {
                LMTextView submitButton = ((EmptyVerifyCallback) owner.nextListener).owner.nextButton;
                if (submitButton != null) {
                    submitButton.setEnabled(false);
                }
            }
        }
        // An empty input hides the checkbox but keeps its space as INVISIBLE.
        owner.passwordVisibleCheckBox.setVisibility(owner.passwordLayoutVisible ? View.INVISIBLE : View.VISIBLE);
        if (owner.validationFlags != 0) {
            // Flags are reset before notifyError, so notifyError runs only on the first edit after
            // the flags were set.
            owner.validationFlags = 0;
            owner.notifyError();
        }
    }
}
