package app.livechat;

import java.util.List;

import app.chat.message.ChatMessage;

/** The live room's chat. */
public final class LiveChatRoom {

    private LiveChatRoom() {
    }

    /** Gives the chat list the room's ranking messages. */
    public interface RankSource {
        List<ChatMessage> getRankList();
    }
}
