/*
 * Debounces member search by storing the latest query on the activity and rescheduling its search
 * runnable to run 300 ms after the last edit.
 */
package app.group;

import android.text.Editable;
import android.text.TextWatcher;

import app.chat8.GroupMemberSearchActivity;

public class SearchTextWatcher implements TextWatcher {
    public final GroupMemberSearchActivity owner;

    public SearchTextWatcher(GroupMemberSearchActivity activity) {
        this.owner = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.query = s.toString();
        // The pending run is removed first, so only the final edit in a burst searches: three
        // keystrokes 100 ms apart give one search, 300 ms after the third.
        owner.handler.removeCallbacks(owner.searchRunnable);
        owner.handler.postDelayed(owner.searchRunnable, 300L);
    }
}
