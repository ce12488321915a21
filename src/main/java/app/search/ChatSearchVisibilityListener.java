/*
 * Hides the chat search fragment's keyboard when a follow list item action starts with visible set
 * to true; a false flag does nothing.
 */
package app.search;

import app.follow4.FollowListAdapter;

import com.beldetia.search.fragment.ChatSearchFragment;

public class ChatSearchVisibilityListener implements FollowListAdapter.ItemActionListener {

    public final ChatSearchFragment fragment;

    public ChatSearchVisibilityListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionStart(boolean visible) {
        if (visible) {
            fragment.hideKeyboard();
        }
    }
}
