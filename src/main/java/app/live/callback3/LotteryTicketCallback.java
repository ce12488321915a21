/*
 * Connects the gift panel to the lottery ticket helper's listener interface, holding only the
 * panel reference it was built with.
 */
package app.live.callback3;

import com.galvatix.video.chat.gift_v2.banner.firstcharge.SendGiftLotteryTicketHelper;

import app.gift.GiftPanelDialog;

public class LotteryTicketCallback implements SendGiftLotteryTicketHelper.TicketListener {
    public final GiftPanelDialog panel;

    public LotteryTicketCallback(GiftPanelDialog panel) {
        super();
        this.panel = panel;
    }
}
