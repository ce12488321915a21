package app.call.callbacks;

import com.misatec.adapter.ChatCallHistoryListAdapter;
import com.misatec.fragment.ChatCallHistoryFragment;

public class ChatCallHistoryItemListener implements ChatCallHistoryListAdapter.RecordListener {
    public final ChatCallHistoryFragment fragment;

    public ChatCallHistoryItemListener(ChatCallHistoryFragment fragment) {
        this.fragment = fragment;
    }
}
