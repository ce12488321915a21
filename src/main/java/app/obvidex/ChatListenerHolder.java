/*
 * Implements the chat message list listener without overriding anything and only keeps a final
 * reference to the together fragment it was built with.
 */
package app.obvidex;

import com.melvono.controller.EllatiaChatMessageListController;
import com.melvono.fragment.EllatiaTogetherFragment;

public class ChatListenerHolder implements EllatiaChatMessageListController.MessageListener{
    public final EllatiaTogetherFragment fragment;
    public ChatListenerHolder(EllatiaTogetherFragment fragment) {
        this.fragment = fragment;
    }
}
