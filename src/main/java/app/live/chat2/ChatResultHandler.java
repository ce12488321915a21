/*
 * Handles the result of a subscription request for the room. On a successful, non-null result it
 * notifies the stats reporter's connect status and then stores the new SubscriptionInfo as the
 * fragment's giftListener. A failed or null result leaves the reporter and the field unchanged.
 */
package app.live.chat2;

import app.crypto.XorCodec;

import java.util.Objects;

import message.RequestHelper;
import app.message2.SubscriptionRequest;

import app.live.room.LiveRoomFragment;

import app.chat.tip.RoomStatsReporter;

import app.util.CryptoTables;

public class ChatResultHandler implements RequestHelper.Callback {
    public final LiveRoomFragment owner;

    public ChatResultHandler(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean flag, Object obj) {
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        Objects.toString(obj);
        if (!flag) {
            return;
        }
        if (obj == null) {
            return;
        }
        // The reporter is notified before the field is replaced, so it receives the giftListener
        // held before this result, which is null on the first success if nothing set it earlier.
        RoomStatsReporter bus = this.owner.eventBus;
        if (bus != null) {
            bus.onConnectStatus(this.owner.giftListener);
        }
        // The cast assumes every non-null success object is a SubscriptionInfo; any other type
        // throws ClassCastException.
        SubscriptionRequest.SubscriptionInfo info = (SubscriptionRequest.SubscriptionInfo) obj;
        this.owner.giftListener = info;
    }
}
