/*
 * Debounces member search on the group members screen. Each edit saves the keyword, cancels the
 * pending search unless its query already matches, resets paging and schedules a filter run 100 ms
 * later.
 */
package app.chat8;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher {
    public final GroupMembersActivity activity;

    public SearchTextWatcher(GroupMembersActivity groupMembersActivity) {
        this.activity = groupMembersActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.keyword = editable.toString();
        if (this.activity.listener != null) {
            // If the pending task was built for the same text, it is kept and nothing is
            // rescheduled.
            if (TextUtils.equals(this.activity.listener.query, this.activity.keyword)) {
                return;
            }
            this.activity.handler.removeCallbacks(this.activity.listener);
        }
        // A new search starts from page 1.
        this.activity.pageNumber = 1;
        // debounce the search by 100 ms
        this.activity.listener = new GroupMemberSearchActivity.SearchTask(this.activity.keyword) {
            @Override
            public void run() {
                // The filter reads the activity's keyword when it runs, not the text the task was
                // built with, so the newest text wins.
                GroupMembersActivity.filterMembers(SearchTextWatcher.this.activity, SearchTextWatcher.this.activity.keyword);
            }
        };
        this.activity.handler.postDelayed(this.activity.listener, 100);
    }
}
