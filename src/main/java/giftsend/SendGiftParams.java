package giftsend;

/**
 * One gift send: the gift and its price, the anchor and live it goes to, and where it was sent from.
 */
public class SendGiftParams {
    public final int type;
    public final int giftId;
    public final String anchorId;
    public final String source;
    public final String subSource;
    public final String price;
    public final String videoId;
    public final String liveCategory;
    public final String liveSubCategory;
    public final boolean privateLive;
    public final String activityId;
    public final int activityType;

    public SendGiftParams(Builder builder) {
        this.type = builder.type;
        this.giftId = builder.giftId;
        this.anchorId = builder.anchorId;
        this.source = builder.source;
        this.subSource = builder.subSource;
        this.price = builder.price;
        this.videoId = builder.videoId;
        this.liveCategory = builder.liveCategory;
        this.liveSubCategory = builder.liveSubCategory;
        this.privateLive = builder.privateLive;
        this.activityId = builder.activityId;
        this.activityType = builder.activityType;
    }

    public static class Builder {
        public int type;
        public int giftId;
        public String anchorId;
        public String source;
        public String subSource;
        public String price;
        public String videoId;
        public String liveCategory;
        public String liveSubCategory;
        public boolean privateLive;
        public String activityId;
        public int activityType;

        public SendGiftParams build() {
            return new SendGiftParams(this);
        }
    }
}
