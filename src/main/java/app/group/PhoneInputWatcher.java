package app.group;

import android.text.Editable;
import android.text.TextWatcher;

import app.chat8.PhoneLoginActivity;

/** Enables the submit button of the phone login page once the typed phone makes the form valid. */
public class PhoneInputWatcher implements TextWatcher {
    public final PhoneLoginActivity activity;

    public PhoneInputWatcher(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        PhoneLoginActivity.updateSubmitButton(activity);
    }
}
