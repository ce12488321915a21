package app.banner.events;

import app.view4.SubscriptionButton;

import com.app.immsg.msg.base.BaseContent;

/**
 * One subscription card's data: cover, title, the user's vip and nobility marks, the blurred
 * background, the start time and remaining seconds (or, in display mode 2, a quantity and a text
 * that can be copied), and the card's button.
 */
public class BannerEvent {
    public String imageUrl;
    public boolean hasFrame;
    public boolean showVip;
    public boolean showBadge;
    public String title;
    public String nameText;
    public BaseContent.NobilityVipInfo nobilityInfo;
    public BaseContent.VipLevelInfo vipInfo;
    public String blurImage;
    public long startTime;
    public long remainingSeconds;
    public int quantity;
    public int displayMode;
    public String copyText;
    public SubscriptionButton buttonData;
}
