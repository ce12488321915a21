package ranklist;

import androidx.fragment.app.FragmentActivity;

import app.chat.message.ChatMessageList;
import chat.rank.ChatRankPresenter;

// The rank list's item listener: its link back to the chat room presenter and the activity the
// list is shown in
public class ChatListener implements ChatMessageList.MessageListener {
    public final ChatRankPresenter presenter;
    public final FragmentActivity activity;

    public ChatListener(ChatRankPresenter presenter, FragmentActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }
}
