package query;

import app.live.room.LiveRoomFragment;
import app.media2.ResultCallback;
import app.message2.SubscriptionRequest;

/**
 * Answer to the live room's subscription lookup: a subscription that came back (code 1) is kept on
 * the room and handled as the kept one is when the room has it already.
 */
public class ChatListener implements ResultCallback {
    public final LiveRoomFragment owner;

    public ChatListener(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code != 1 || !(data instanceof SubscriptionRequest.SubscriptionInfo) || !owner.isActivityAlive()) {
            return;
        }
        owner.giftListener = (SubscriptionRequest.SubscriptionInfo) data;
        owner.handleRoomMessage(owner.giftListener);
    }
}
