/*
 * Adapts a LiveChatFragment2 to the room-view and tip-data callbacks. Status changes, attached
 * cards and loaded ids are passed on to the fragment. The remaining callbacks do nothing or report
 * fixed values: mode 0, not playing and not available.
 */
package app.live.callback2;

import app.livechat.LiveChatFragment2;

import app.chat.message.ChatMessage;
import app.chat.tip.TipDataListener;
import app.data.CommonItem;
import app.data.Product;

import java.util.HashMap;

public class LiveSessionCallback implements RoomViewContract, TipDataListener {
    public final LiveChatFragment2 owner;

    public LiveSessionCallback(LiveChatFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setPresenter(CommonItem presenter) {

    }

    @Override
    public void setMute(Product product, boolean isMute) {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void setStatus(boolean enabled, String text) {
        owner.updateStatus(enabled, text);
    }

    @Override
    public void attachCard(ChatMessage msg, boolean isCustomMessage) {
        // Input is cleared before the card is appended, and the list is refreshed after it, so the
        // new message shows at once.
        owner.clearInput();
        owner.appendMessage(msg);
        owner.refreshMessageList(true, null, null, null);
    }

    @Override
    public void onIdsLoaded(HashMap ids, int type) {
        // Only the id map is used; the names callback ignores its map.
        owner.updateUserNames(ids);
    }

    @Override
    public void onNamesLoaded(HashMap names, int type) {
    }

    @Override
    public void onAvailabilityChanged(boolean enabled) {

    }
}
