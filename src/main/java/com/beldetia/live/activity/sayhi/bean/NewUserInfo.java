package com.beldetia.live.activity.sayhi.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

// A newly registered user that the say-hi page offers to greet; is_verified is 1 once greeted.
public class NewUserInfo {

    private String uid;

    private String uname;

    private String face;

    private int is_verified;

    // Reads the JSON array of new users that the say-hi list request returns.
    public static List<NewUserInfo> parseSayhiContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<NewUserInfo> list = new Gson().fromJson(json, new TypeToken<List<NewUserInfo>>() {
            }.getType());
            return list == null ? new ArrayList<NewUserInfo>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }
}
