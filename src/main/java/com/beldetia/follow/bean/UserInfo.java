package com.beldetia.follow.bean;

import app.session.ThemeStyle;

/** The author of a feed post or comment, as the feed lists send it. */
public class UserInfo {
    private String uid;
    private String nickname;
    private String face;
    private String short_id;
    private int is_follow;
    private int live_status;
    private ThemeStyle marquee;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getShort_id() {
        return short_id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getLive_status() {
        return live_status;
    }

    public ThemeStyle getMarquee() {
        return marquee;
    }
}
