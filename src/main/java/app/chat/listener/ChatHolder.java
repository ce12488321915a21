/*
 * Keeps a reference to the chat navigator for a choose-dialog listener and declares no methods of
 * its own.
 */
package app.chat.listener;

import app.share4.ChooseDialog;
import app.ui13.ChatNavigator;

public class ChatHolder implements ChooseDialog.ChooseListener {
    public final ChatNavigator chat;

    public ChatHolder(ChatNavigator chatNavigator) {
        this.chat = chatNavigator;
    }
}
