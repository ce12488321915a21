package app.session;

/**
 * The user's piggy-bank entry shown as a banner on the profile page: whether it is on, its balance,
 * the reward text and the page it opens.
 */
public class Attachment {
    public boolean enabled;
    public long balance;
    public String rewardText;
    public String jumpUrl;
}
