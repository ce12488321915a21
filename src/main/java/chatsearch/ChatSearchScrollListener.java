/*
 * A swipe listener for the chat search results that calls the fragment's hideKeyboard when a touch
 * starts and on vertical scrolling; horizontal swipes and the end of a touch do nothing.
 */
package chatsearch;

import app.widget.SwipeLayout;

import com.beldetia.search.fragment.ChatSearchFragment;

// Touching or scrolling the chat search results puts the keyboard away
public class ChatSearchScrollListener implements SwipeLayout.OnSwipeListener {

    public final ChatSearchFragment fragment;

    public ChatSearchScrollListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchStart() {
        // Hiding on touch start puts the keyboard away as soon as a finger lands, before any
        // scrolling.
        fragment.hideKeyboard();
    }

    @Override
    public void onVerticalScroll() {
        fragment.hideKeyboard();
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onTouchEnd() {
    }
}
