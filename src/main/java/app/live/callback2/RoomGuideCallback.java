/*
 * Holds the chat fragment that GuideStageConsumer2 reaches through owner.room to get the
 * BonusFilter.
 */
package app.live.callback2;

import app.gift.guide.BonusFilter;
import app.livechat.AbstractLiveChatFragment;

public class RoomGuideCallback implements BonusFilter.Callback {

    public final AbstractLiveChatFragment room;

    public RoomGuideCallback(AbstractLiveChatFragment room) {
        this.room = room;
    }
}
