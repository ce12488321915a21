package com.beldetia.follow.bean;

import app.session.ThemeStyle;

/** One user who liked a post: avatar, id, nickname and the name style (marquee) shown with it. */
public class DynamicLikesBean {
    private String face;
    private String uid;
    private String nickname;
    private ThemeStyle marquee;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ThemeStyle getMarquee() {
        return marquee;
    }

    public void setMarquee(ThemeStyle marquee) {
        this.marquee = marquee;
    }
}
