package listeners;

import app.livechat.LiveChatFragment2;

/**
 * Lets the live activity reach the chat fragment it hosts.
 */
public class ActivityCallback {
    public final LiveChatFragment2 fragment;

    public ActivityCallback(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }
}
