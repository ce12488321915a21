/*
 * Stores a type-1 profile result on ChatAdapter and then tells the toggle listener the derived
 * selected state on the adapter's handler.
 */
package app.ui13;

import app.media2.ResultCallback;
import app.chat.listener.OnToggleListener;
import app.session.UserProfile;

/**
 * Stores the received profile and passes its status to the toggle listener.
 */
public class RoomInfoCallback implements ResultCallback {

    public final ChatAdapter owner;

    public RoomInfoCallback(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int type, Object obj) {
        if (type == 1) {
            UserProfile userProfile = (UserProfile) obj;
            // A null profile ends here and leaves the adapter's profile and selected flag
            // unchanged.
            if (userProfile == null) {
                return;
            }
            ChatAdapter chatAdapter = this.owner;
            chatAdapter.profile = userProfile;
            // selected is true only when statusCode is 1; any other value clears it.
            chatAdapter.selected = userProfile.statusCode == 1;
            chatAdapter.handler.post(new Runnable() {
                @Override
                public void run() {
                    ChatAdapter chatAdapter2 = owner;
                    // The listener is read when the runnable runs, so one set after posting is
                    // still called.
                    OnToggleListener onToggleListener = chatAdapter2.toggleListener;
                    if (onToggleListener != null) {
                        onToggleListener.onToggled(chatAdapter2.selected);
                    }
                }
            });
        }
    }
}
