package app.contact;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.game.ContactSearchActivity;

/** The keyboard opens while the search field has focus and closes when it loses it. */
public class SearchFocusListener implements View.OnFocusChangeListener {

    public final ContactSearchActivity activity;

    public SearchFocusListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (hasFocus) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
