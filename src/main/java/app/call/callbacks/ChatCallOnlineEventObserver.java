package app.call.callbacks;

import androidx.lifecycle.Observer;

import app.chatcall.model.ItemManager;
import app.chatcall.model.ListItem;
import app.guard.ResultInfo;

import com.misatec.fragment.ChatCallOnlineUserFragment;

import java.util.List;

/**
 * Receives the invitations of the online list: a successful answer replaces the pending items,
 * which form the second group, and the list is rebound.
 */
public class ChatCallOnlineEventObserver implements Observer {
    public final ChatCallOnlineUserFragment fragment;

    public ChatCallOnlineEventObserver(ChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        ResultInfo result = (ResultInfo) o;
        if (result == null || result.code != 1 || !(result.payload instanceof List)) {
            return;
        }
        List<ListItem> invites = (List<ListItem>) result.payload;
        fragment.pendingItems.clear();
        fragment.pendingItems.addAll(invites);
        ItemManager state = fragment.listState;
        state.secondGroup.clear();
        state.secondGroup.addAll(fragment.pendingItems);
        if (fragment.adapter != null) {
            fragment.adapter.setRoomData(state);
        }
    }
}
