/*
 * Reacts to the chat keyboard showing or hiding: it closes the activity's popup, toggles the empty
 * hint and scrolls the message list to its last item.
 */
package app.letter.note;

import android.view.View;

import app.letter.keyboard.ChatKeyboardCallback;

public class ChatLoadListener implements ChatKeyboardCallback {
    public final NoteChatActivity activity;

    public ChatLoadListener(NoteChatActivity activity) {
        this.activity = activity;
    }

    public void onKeyboardVisibilityChanged(boolean visible) {
        NoteChatActivity.dismissPopup(activity);

        // The hint is hidden while the keyboard is up and shown again only when hasMore is set;
        // otherwise its visibility is left unchanged.
        if (visible)
            activity.emptyHint.setVisibility(View.GONE);
        else if (activity.hasMore)
            activity.emptyHint.setVisibility(View.VISIBLE);
        
        // With an empty message list, the position passed is size() - 1, which is -1.
        if (activity.messageList != null && activity.messages != null)
            activity.messageList.scrollToPosition(activity.messages.size() - 1);
    }
}
