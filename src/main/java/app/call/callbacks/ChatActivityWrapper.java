package app.call.callbacks;

import app.chatcall.guide.ChatCallInviteDialog;

import com.misatec.fragment.ChatCallOnlineUserFragment;

/**
 * Ties the invite dialog of the online list to its fragment: the dialog's listener is a Callback
 * of this wrapper, through which the dialog reaches the fragment's list view model.
 */
public class ChatActivityWrapper {
    public final ChatCallOnlineUserFragment host;

    public ChatActivityWrapper(ChatCallOnlineUserFragment host) {
        this.host = host;
    }

    public static class Callback implements ChatCallInviteDialog.InviteListener {
        public final ChatActivityWrapper wrapper;

        public Callback(ChatActivityWrapper wrapper) {
            this.wrapper = wrapper;
        }
    }
}
