/*
 * Shows or hides the gift and input panels in the owning fragment's control bar, and also serves
 * as the chat SDK's exit listener.
 */
package app.live.chat2;

import com.beldetia.livesdk.ChatFraSdk;

import app.live.room.LiveRoomFragment;

import app.widget.SlidingPanelLayout;

public class ChatFragmentToggler implements ChatFraSdk.ExitListener {
    public final LiveRoomFragment owner;

    public ChatFragmentToggler(LiveRoomFragment owner) {
        this.owner = owner;
    }

    /**
     * A null control bar skips only the panel call: with flag true, refreshGiftState still runs,
     * and with flag false nothing else happens.
     */
    public void setGiftVisible(boolean flag) {
        SlidingPanelLayout panel = this.owner.controlBar;
        if (panel != null) {
            panel.setGiftFragmentShow(flag);
        }
        if (!flag) {
            return;
        }
        this.owner.refreshGiftState();
    }

    public void setInputVisible(boolean flag) {
        SlidingPanelLayout panel = this.owner.controlBar;
        if (panel != null) {
            panel.setInputFragmentShow(flag);
        }
    }
}
