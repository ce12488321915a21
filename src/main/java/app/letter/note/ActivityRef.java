/*
 * Holds the chat activity so that the message adapter's item listener can reach it.
 */
package app.letter.note;

public class ActivityRef implements ChatMessageAdapter.ChatItemListener {
    public final NoteChatActivity activity;

    public ActivityRef(NoteChatActivity activityPoint) {
        this.activity = activityPoint;
    }
}
