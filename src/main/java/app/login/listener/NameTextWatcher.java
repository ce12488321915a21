/*
 * On every text change, works out whether the trimmed name has content and refreshes the profile
 * screen's submit state.
 */
package app.login.listener;

import android.text.TextUtils;
import android.view.View;

import app.login.ui.ProfileSetupActivity;

import app.util.BackgroundHelper;

import app.text3.ViewUtils;

public class NameTextWatcher extends BackgroundHelper.SimpleTextWatcher {

    public final ProfileSetupActivity owner;

    public NameTextWatcher(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String name = ViewUtils.trimToken(owner.nameInput);
        // XOR with true negates, so nameFilled is true exactly when the trimmed text is non-empty;
        // whitespace-only input counts as empty.
        owner.nameFilled = TextUtils.isEmpty(name) ^ true;
        owner.updateSubmitEnabled();
        // Emptying the name hides the error and resets the bar color; a non-empty name leaves both
        // as they were.
        if (TextUtils.isEmpty(name)) {
            owner.errorView.setVisibility(View.GONE);
            owner.errorBar.setBackgroundColor(ProfileSetupActivity.colorValid);
        }
    }
}
