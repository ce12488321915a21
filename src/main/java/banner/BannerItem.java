package banner;

import app.banner.events.BannerEvent;
import app.view4.SubscriptionButton;

import com.app.immsg.msg.base.BaseContent;

/**
 * One page of a banner. A plain page has an image url and the link a tap opens; a subscription
 * page shows a subscriber: avatar, name, level and vip marks, the subscription's expiry and time
 * left, its place in the list, whether it is subscribed, and the card's button; a subscription
 * card binds it as its event.
 */
public class BannerItem extends BannerEvent {

    /**
     * Told when the subscription shown by an item has changed and the banner should update.
     */
    public interface Listener {
        void update();
    }

    public String id;
    public String url;
    public String link;

    public String avatar;
    public String name;
    public int level;
    public BaseContent.NobilityVipInfo nobilityVipInfo;
    public BaseContent.VipLevelInfo vipLevelInfo;
    public boolean hasLevelAndName;
    public long expireTime;
    public long remainTime;
    public int index;
    public boolean subscribed;
    public SubscriptionButton button;
    public String tag;
    public int type;
    public String subscriptionId;
    public boolean isVip;

    public BannerItem(String id, String url, String link) {
        this.id = id;
        this.url = url;
        this.link = link;
    }

    public BannerItem(String avatar, String name, int level, BaseContent.NobilityVipInfo nobilityVipInfo,
                      BaseContent.VipLevelInfo vipLevelInfo, boolean hasLevelAndName, long expireTime,
                      long remainTime, int index, boolean subscribed, SubscriptionButton button, String tag,
                      int type) {
        this.avatar = avatar;
        this.url = avatar;
        this.name = name;
        this.level = level;
        this.nobilityVipInfo = nobilityVipInfo;
        this.vipLevelInfo = vipLevelInfo;
        this.hasLevelAndName = hasLevelAndName;
        this.expireTime = expireTime;
        this.remainTime = remainTime;
        this.index = index;
        this.subscribed = subscribed;
        this.button = button;
        this.tag = tag;
        this.type = type;
        this.imageUrl = avatar;
        this.title = name;
        this.nobilityInfo = nobilityVipInfo;
        this.vipInfo = vipLevelInfo;
        this.showVip = hasLevelAndName;
        this.showBadge = hasLevelAndName;
        this.hasFrame = subscribed;
        this.startTime = expireTime;
        this.remainingSeconds = remainTime;
        this.quantity = index;
        this.buttonData = button;
    }

    /**
     * The image the page shows.
     */
    public String getUrl() {
        return url;
    }
}
