package app.search.model;

import app.session.LiveApi;

/**
 * One user found by a search: id, name, avatar, gender and level, whether it is already followed
 * (actionDone) and whether a divider is drawn under its row (dividerFlag 0 hides it).
 */
public class ListItem {
    public String id;
    public String userId;
    public String nickname;
    public String avatarUrl;
    public int gender;
    public int level;
    public boolean actionDone;
    public int dividerFlag;

    public ListItem(LiveApi.UserBrief user) {
        this.id = user.uid;
        this.userId = user.uid;
        this.nickname = user.nickname;
        this.avatarUrl = user.avatar;
        this.gender = user.gender;
        this.level = user.level;
        this.actionDone = user.isFollowed;
    }
}
