package app.session;

/**
 * The live badge shown on a user's card: its icon and two lines of text.
 */
public class BadgeInfo {
    public String iconUrl;
    public String title;
    public String subtitle;
}
