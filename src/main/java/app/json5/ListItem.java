package app.json5;

import com.app.immsg.msg.base.BaseContent;

/**
 * One user of a list (followers, following, ranking): who it is, how it shows and whether the current
 * user follows it (followState 1).
 */
public class ListItem {
    public int id;
    public String uid;
    public String name;
    public String nickname;
    public String title;
    public String icon;
    public String avatarUrl;
    public int level;
    public int sort;
    public int score;
    public int type;
    public int sex;
    public int age;
    public int rank;
    public int medalType;
    public int followState;
    public BaseContent.VipLevelInfo vipInfo;

    public boolean isFollowed() {
        return followState == 1;
    }
}
