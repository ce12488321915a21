/*
 * Runnable that builds a gift-type selection from the stored gift id and name when run, then
 * passes it to the host fragment's selectGift with a null second argument.
 */
package app.live.callback2;

import com.beldetia.livesdk.GiftSelectedInfo;

import app.livechat.AbstractLiveChatFragment;

public class GiftSendTask implements Runnable {
    public final AbstractLiveChatFragment host;
    public final int giftId;
    public final String giftName;

    public GiftSendTask(AbstractLiveChatFragment host, int giftId, String giftName) {
        this.host = host;
        this.giftId = giftId;
        this.giftName = giftName;
    }

    @Override
    public void run() {
        GiftSelectedInfo info = new GiftSelectedInfo(GiftSelectedInfo.GiftSelectedType.GIFT, giftId, giftName);
        host.selectGift(info, null);
    }
}
