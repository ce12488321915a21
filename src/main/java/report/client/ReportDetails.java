package report.client;

/**
 * The details that ReportSender.reportDetails sends: the install's attribution (event type, app
 * id, source, partner, channel, campaign, referrer) and the user's profile that the builder takes.
 */
public class ReportDetails {
    public String eventType;
    public String appId;
    public String source;
    public String partnerId;
    public String channel;
    public String campaign;
    public String referrer;
    public String userId;
    public String hometown;
    public String coverUrl;
    public String nickname;
    public int level;
    public String roomDesc;
    public String safeName;
    public long userLevel;
    public String accountName;

    public ReportDetails(Builder builder) {
        this.eventType = builder.eventType;
        this.appId = builder.appId;
        this.source = builder.source;
        this.partnerId = builder.partnerId;
        this.channel = builder.channel;
        this.campaign = builder.campaign;
        this.referrer = builder.referrer;
        this.userId = builder.userId;
        this.hometown = builder.hometown;
        this.coverUrl = builder.coverUrl;
        this.nickname = builder.nickname;
        this.level = builder.level;
        this.roomDesc = builder.roomDesc;
        this.safeName = builder.safeName;
        this.userLevel = builder.userLevel;
        this.accountName = builder.accountName;
    }

    public static class Builder {
        public String eventType;
        public String appId;
        public String source;
        public String partnerId;
        public String channel;
        public String campaign;
        public String referrer;
        public String userId;
        public String hometown;
        public String coverUrl;
        public String nickname;
        public int level;
        public String roomDesc;
        public String safeName;
        public long userLevel;
        public String accountName;

        public ReportDetails build() {
            return new ReportDetails(this);
        }
    }
}
