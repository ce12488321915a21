/*
 * Loads the gift list for one key on whichever thread runs this task, then posts the result to the
 * business's main handler so that showGiftList runs on the main looper.
 */
package com.galvatix.video.chat.gift_v2.hand;

import java.util.List;

public class JalviVelLoadTask implements Runnable {
    public final JalviVelBusiness business;
    public final String key;

    public JalviVelLoadTask(JalviVelBusiness business, String key) {
        this.business = business;
        this.key = key;
    }

    @Override
    public void run() {
        final List gifts = JalviVelBusiness.loadGifts(key);
        business.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                business.showGiftList(gifts);
            }
        });
    }
}
