package com.beldetia.live.activity.sayhi.bean;

// The header row of the say-hi list: how many new users were greeted out of the area's limit, and
// whether the row is folded.
public class SayhiTypeInfo {

    private String typeTip = "";

    private int reguser_invited_count;

    private int area_reguser_invite_count;

    private boolean noExpand;

    public String getTypeTip() {
        return typeTip;
    }

    public int getReguser_invited_count() {
        return reguser_invited_count;
    }

    public void setReguser_invited_count(int reguser_invited_count) {
        this.reguser_invited_count = reguser_invited_count;
    }

    public int getArea_reguser_invite_count() {
        return area_reguser_invite_count;
    }

    public void setArea_reguser_invite_count(int area_reguser_invite_count) {
        this.area_reguser_invite_count = area_reguser_invite_count;
    }

    public boolean isNoExpand() {
        return noExpand;
    }

    public void setNoExpand(boolean noExpand) {
        this.noExpand = noExpand;
    }
}
