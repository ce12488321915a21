/*
 * Reports whether the room can play. The answer is true only while the owning fragment's activity
 * is alive, a chat SDK exists and that SDK says it is not showing when queried with false.
 */
package app.live.chat2;

import com.beldetia.livesdk.ChatFraSdk;

import app.share.OrientablePager;

import app.live.room.LiveRoomFragment;

public class ChatPlayableChecker implements OrientablePager.BottomShowListener {
    public final LiveRoomFragment owner;

    public ChatPlayableChecker(LiveRoomFragment owner) {
        this.owner = owner;
    }

    public boolean isPlayable() {
        if (!this.owner.isActivityAlive()) {
            return false;
        }
        ChatFraSdk sdk = this.owner.chatSdk;
        if (sdk == null) {
            return false;
        }
        boolean showing = sdk.isShowing(false);
        return !showing;
    }
}
