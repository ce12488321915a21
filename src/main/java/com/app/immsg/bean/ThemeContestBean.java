package com.app.immsg.bean;

import org.json.JSONObject;

/** The theme contest's standing of the room: its rank and the text for it, and the prize shown. */
public class ThemeContestBean {
    public int rank;
    public int type;
    public String rankText;
    public String giftId;
    public String imageUrl;

    public static ThemeContestBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ThemeContestBean bean = new ThemeContestBean();
        bean.rank = json.optInt("rank");
        bean.type = json.optInt("type");
        bean.rankText = json.optString("rank_text");
        bean.giftId = json.optString("gift_id");
        bean.imageUrl = json.optString("image_url");
        return bean;
    }
}
