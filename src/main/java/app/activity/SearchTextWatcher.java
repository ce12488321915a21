/*
 * Debounces typing in the search box of SearchListActivity: each text change cancels the pending
 * filter and schedules a new one 100 ms later on uiHandler. When it runs, the filter rebuilds
 * matches from allItems and shows either the matched cards or the empty view.
 */
package app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.session.UserManager;

import com.plusme.live.R;

public class SearchTextWatcher implements TextWatcher {
        public final SearchListActivity activity;

        public SearchTextWatcher(SearchListActivity a) {
            this.activity = a;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            SearchListActivity a = activity;
            a.keyword = s.toString();
            // Returns early if the scheduled filter was made for the same text, so repeated
            // identical edits do not restart the delay.
            if (a.pendingFilter != null) {
                String keyword = a.pendingFilter.keyword;
                if (TextUtils.equals(keyword, a.keyword)) {
                    return;
                }
                a.uiHandler.removeCallbacks(a.pendingFilter);
            }
            // Resets page to 1; no request is sent here.
            a.page = 1;
            a.pendingFilter = new SearchListActivity.FilterTask(a.keyword) {
                @Override
                public void run() {
                    SearchListActivity act = activity;
                    // Reads the activity's current keyword when it runs, not the one stored in the
                    // task.
                    String keyword = act.keyword;
                    act.matches.clear();
                    for (int i = 0; i < act.allItems.size(); i++) {
                        // Case-insensitive substring match on the user name that leaves out the
                        // card whose uid equals the current token; for example, keyword "an" keeps
                        // "Anna" but not "Bob", and an empty keyword keeps every other card.
                        if (act.allItems.get(i).user.nickname.toLowerCase().contains(keyword.toLowerCase()) &&
                                !act.allItems.get(i).user.userId.equals(UserManager.instance.getToken())) {
                            act.matches.add(act.allItems.get(i));
                        }
                    }
                    if (act.matches.size() == 0) {
                        act.emptyView.setAppText(R.string.gov);
                        act.emptyView.setVisibility(View.VISIBLE);
                        // With no matches the list is hidden, but the adapter keeps its previous
                        // items.
                        act.refreshLayout.setVisibility(View.GONE);
                    } else {
                        act.emptyView.setVisibility(View.GONE);
                        act.refreshLayout.setVisibility(View.VISIBLE);
                        act.adapter.items.clear();
                        act.adapter.addItems(act.matches);
                    }
                    act.adapter.notifyDataSetChanged();
                }
            };
            // The 100 ms delay lets quick keystrokes replace one another, so only the last one
            // runs the filter.
            a.uiHandler.postDelayed(a.pendingFilter, 100);
        }
    }
