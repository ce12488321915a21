package app.chatroom;

import app.chat.message.ChatMessageList;
import chat.rank.ChatRankPresenter;

// The rank list's link back to its chat room presenter, through which the list looks up each
// member's join message
public class ChatroomPanel implements ChatMessageList.MessageCallback {
    public final ChatRankPresenter chatroom;

    public ChatroomPanel(ChatRankPresenter chatroom) {
        this.chatroom = chatroom;
    }
}
