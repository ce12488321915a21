package app.live.giftbanner;

import io.rong.imlib.model.MessageContent;

/**
 * One gift banner waiting in GiftBannerController's queue: who sent what, and the message it came from.
 */
public class AppState {

    public String userName;
    public String avatar;
    public int verifiedType;
    public String rewardImage;
    public String giftImage;
    public String giftName;
    public int rewardPower;
    public MessageContent message;
    public String tabId;
    public String lockGiftId;
}
