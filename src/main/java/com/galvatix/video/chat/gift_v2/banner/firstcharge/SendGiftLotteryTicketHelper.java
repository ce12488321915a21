package com.galvatix.video.chat.gift_v2.banner.firstcharge;

import app.response.ResponseInfo;

/** Keeps the gift panel's lottery ticket state as the server last reported it. */
public class SendGiftLotteryTicketHelper {

    /** The gift panel side of the lottery ticket (see LotteryTicketCallback). */
    public interface TicketListener {
    }

    public ResponseInfo lotteryInfo;
    public TicketListener listener;

    public SendGiftLotteryTicketHelper(TicketListener listener) {
        this.listener = listener;
    }
}
