package chat.rank;

import app.chat.message.ChatMessage;
import app.chat.message.ChatMessageList;

import java.util.List;

// The view that shows a chat room's ranked message list: it is handed the list it shows and is
// told each time the list's messages change.
public interface MessageListSink {

    void setAdapter(ChatMessageList list);

    void onMessagesChanged(List<ChatMessage> messages);
}
