package com.beldetia.user.World.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a video card shows beside the video: how many users it counts and the first of them, each
 * an OutlayListBean with the user's data and, for a list of spendings, the spending's data.
 */
public class VideoDataExtendInfo {
    public int count;
    public int total;
    public List<OutlayListBean> outlayList = new ArrayList<>();

    public static class OutlayListBean {
        public String uid;
        public String icon;
        public String country;
        public String type;
        public String level;
        public String nickname;
        public String gender;
        public String extra;

        public String title;
        public String amount;
        public String date;
        public String code;
        public String remark;
        public String kind;
        public String unit;
        public String note;
    }
}
