package app.card;

/**
 * Who a user card is opened for: the user's id, name and avatar, extra data the card may carry,
 * where it is opened from (source) and its flags.
 */
public class UserCardInfo {
    public final String uid;
    public final String name;
    public final String avatar;
    public final String extra;
    public final int source;
    public final int flags;

    public UserCardInfo(String uid, String name, String avatar, String extra, int source, int flags) {
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
        this.extra = extra;
        this.source = source;
        this.flags = flags;
    }
}
