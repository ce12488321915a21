package com.beldetia.live.activity.sayhi.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

// A user the say-hi page lists: issayhi is 1 once greeted, relation 1 once followed.
public class SayhiInfo {

    private String uid;

    private String uname;

    private String face;

    private int issayhi;

    private int relation;

    private int is_verified;

    // Reads the JSON array of users that the say-hi list request returns.
    public static List<SayhiInfo> parseSayhiContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<SayhiInfo> list = new Gson().fromJson(json, new TypeToken<List<SayhiInfo>>() {
            }.getType());
            return list == null ? new ArrayList<SayhiInfo>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getFace() {
        return face;
    }

    public int getIssayhi() {
        return issayhi;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }
}
