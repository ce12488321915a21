package app.call.callbacks;

import androidx.lifecycle.Observer;

import app.chatcall.model.ItemManager;
import app.chatcall.model.RoomInfoResponse;
import app.guard.ResultInfo;

import com.misatec.fragment.ChatCallOnlineUserFragment;

/**
 * Receives the call status of the online list: its entries become the third group, and its count
 * starts the one-second countdown of the type-2 row (a count of 0 or less stops it). The list is
 * rebound once the state is set.
 */
public class ChatCallOnlineDataObserver implements Observer {
    public final ChatCallOnlineUserFragment fragment;

    public ChatCallOnlineDataObserver(ChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        ResultInfo result = (ResultInfo) o;
        if (result == null || result.code != 1 || !(result.payload instanceof RoomInfoResponse)) {
            return;
        }
        RoomInfoResponse response = (RoomInfoResponse) result.payload;
        ItemManager state = fragment.listState;
        state.thirdGroup.clear();
        if (response.items != null) {
            state.thirdGroup.addAll(response.items);
        }
        fragment.handler.removeCallbacks(fragment.countdownRunnable);
        fragment.countdown = response.count;
        fragment.countdownActive = response.count > 0;
        if (fragment.countdownActive) {
            state.setupItem(2);
            state.typeTwoItem.extraCount = response.count;
            fragment.handler.postDelayed(fragment.countdownRunnable, 1000);
        }
        if (fragment.adapter != null) {
            fragment.adapter.setRoomData(state);
        }
    }
}
