/*
 * Debounces the invite search. Clearing the box empties the results at once, and any other text
 * stores the keyword and reschedules the refresh task 200 ms later.
 */
package app.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.chat8.GroupInviteActivity;

public class CsSearchTextWatcher implements TextWatcher {
    public final GroupInviteActivity owner;

    public CsSearchTextWatcher(GroupInviteActivity activity) {
        this.owner = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This branch does not remove a pending refreshTask, so one posted by an earlier keystroke
        // still runs, now with searchKeyword empty.
        if (TextUtils.isEmpty(editable.toString())) {
            owner.searchAdapter.clear();
            owner.keyWord = "";
        } else {
            owner.keyWord = editable.toString();
            // The removal comes first, so a fast burst of typing runs only one refresh, 200 ms
            // after the last keystroke.
            owner.mainHandler.removeCallbacks(owner.delayedTask);
            owner.mainHandler.postDelayed(owner.delayedTask, 200);
        }
    }
}
