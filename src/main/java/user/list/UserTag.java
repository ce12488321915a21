package user.list;

/**
 * Follow state of a user shown in a list item.
 */
public class UserTag {

    public boolean isFollowed;

    public String userId;

    public String pageSource;

    public String sourceTag;

    public int sortIndex = 0;

    public int badgeType;

    /**
     * Two tags are equal when their user ids are equal.
     */
    @Override
    public boolean equals(Object param1Object) {

        if (param1Object == null || !(param1Object instanceof UserTag))
            return false;

        return ((UserTag)param1Object).userId.equals(this.userId);
    }
}
