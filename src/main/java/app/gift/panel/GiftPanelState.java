/*
 * Holds the settings for one opening of the gift panel. A caller fills the Builder's public
 * fields, then the constructor copies them over one by one. The state then answers who gifts go
 * to, and whether the second target is a video-call target. Builder also has title, type, count
 * and extra, but the constructor never copies them, so they live only on the builder.
 */
package app.gift.panel;

import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;

public class GiftPanelState {
    public boolean showPanel;
    public boolean autoSend;
    public boolean allowBatch;
    public boolean fromRoom;
    public String userId;
    public String roomId;
    public String sessionId;
    public int balance;
    public SendGiftTargetInfo target;
    public SendGiftTargetInfo otherTarget;
    public boolean vcallEnabled;
    public boolean isHost;
    public boolean multiGuest;
    public boolean hideLottery;
    public int roomType;
    /** The panel opens on the first DrataNix bag gift rather than the guide's gift. */
    public boolean preferDrataNix;

    /**
     * Fields are assigned by reference, so target and otherTarget point to the same objects the
     * builder held. Later reassigning a builder field does not reach this state.
     */
    public GiftPanelState(Builder builder) {
        this.userId = builder.userId;
        this.showPanel = builder.showPanel;
        this.autoSend = builder.autoSend;
        this.allowBatch = builder.allowBatch;
        this.fromRoom = builder.fromRoom;
        this.roomId = builder.roomId;
        this.sessionId = builder.sessionId;
        this.balance = builder.balance;
        this.target = builder.target;
        this.otherTarget = builder.otherTarget;
        this.vcallEnabled = builder.vcallEnabled;
        this.isHost = builder.isHost;
        this.multiGuest = builder.multiGuest;
        this.hideLottery = builder.hideLottery;
        this.preferDrataNix = builder.preferDrataNix;
    }

    public String getRoomName() {
        return this.target != null ? this.target.roomName : "";
    }

    /**
     * Gifts go to one target unless the room has several guests.
     */
    public boolean isSingleTarget() {
        return !this.multiGuest;
    }

    /**
     * Gives the main target's userId, or an empty string when there is no target, so callers never
     * get null from this method.
     */
    public String getTargetName() {
        return this.target != null ? this.target.userId : "";
    }

    public String getOtherTargetName() { return this.otherTarget == null ? "" : this.otherTarget.userId; }

    /**
     * True only when a second target exists and its giftType is the VCALL constant. A null
     * otherTarget gives false.
     */
    public boolean isVcall() {
        return this.otherTarget != null && this.otherTarget.giftType == CommonsSDK.GiftType.VCALL;
    }

    public static class Builder {
        public boolean showPanel;
        public boolean autoSend;
        public boolean allowBatch;
        public boolean fromRoom;
        public String userId;
        public String roomId;
        public String sessionId;
        public int balance;
        public String title;
        public int type;
        public int count;
        public String extra;
        public SendGiftTargetInfo target;
        public SendGiftTargetInfo otherTarget;
        public boolean vcallEnabled;
        public boolean isHost;
        public boolean multiGuest;
        public boolean hideLottery;
        public boolean showBack;
        public boolean preferDrataNix;
    }
}
