package com.beldetia.legionmodel;

/**
 * One member shown on a legion's home: id, nickname, avatar and role.
 */
public class LegionMemberInfoModel {

    public String userId;
    public String nickname;
    public String avatar;
    public int role;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
