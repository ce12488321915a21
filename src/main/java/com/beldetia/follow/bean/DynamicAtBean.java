package com.beldetia.follow.bean;

import java.io.Serializable;

/** One user that a post or a comment mentions (@nickname), as it is sent and read back. */
public class DynamicAtBean implements Serializable {
    private String user_id;
    private String nickName;
    private int atType;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }
}
