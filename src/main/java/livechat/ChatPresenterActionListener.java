package livechat;

import app.livechat.ChatFragment;

import com.galvatix.video.chat.msgcontent.ChatMessageListController;

// Action callback of a live room's message list that leads back to the room's chat fragment
public class ChatPresenterActionListener implements ChatMessageListController.ChatItemActionListener {
    public final ChatFragment presenter;

    public ChatPresenterActionListener(ChatFragment presenter) {
        this.presenter = presenter;
    }
}
