package app.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.game.ContactSearchActivity;

/** Clearing the search text shows every loaded contact again. */
public class SearchTextWatcher implements TextWatcher {

    public final ContactSearchActivity activity;

    public SearchTextWatcher(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            activity.searchButton.performClick();
        }
    }
}
