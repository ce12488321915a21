package com.galvatix.video.chat.gift_v2.banner.firstcharge;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.response.ResponseInfo;

/** Reply of the lottery ticket status request: a valid status replaces the helper's last one. */
public class TicketStatusCallback implements ResultCallback {
    public final SendGiftLotteryTicketHelper helper;

    public TicketStatusCallback(SendGiftLotteryTicketHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(final int code, final Object result) {
        if (helper == null) {
            return;
        }
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && result instanceof ResponseInfo) {
                    helper.lotteryInfo = (ResponseInfo) result;
                }
            }
        });
    }
}
