package com.beldetia.user.badge.bo;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One badge of the badge wall: its names, images for owned, not owned and dressed, description,
 * the ways to get it, time left, whether the user owns and wears it, an activity page, and the
 * item descriptions shown with it. A row of type 1 is a section title that carries only a name.
 */
public class BadgeBo implements Serializable {

    public int type;
    public String name;
    private String badgeId;
    private String badgeName;
    private String notGetImageUrl;
    private String getImgUrl;
    private String dressImgUrl;
    private String badgeDes;
    private ArrayList<String> badgeGetWays = new ArrayList<>();
    private String leftTime;
    private int isDress;
    private int isGet;
    private String actH5;
    public ItemDescBean itemDescBean = new ItemDescBean();

    public BadgeBo() {
    }

    public BadgeBo(Builder builder) {
        this.type = builder.type;
        this.name = builder.name;
    }

    public static class Builder {
        public int type;
        public String name;
    }

    /**
     * The item descriptions shown with a badge and how they are laid out.
     */
    public static class ItemDescBean implements Serializable {
        public int showType;
        public ArrayList<ItemDesc> items = new ArrayList<>();
    }

    public static class ItemDesc implements Serializable {
        public String icon;
        public String text;
    }

    public static class ItemDescParser {
        /**
         * Reads the item descriptions into the badge; a missing array leaves it empty.
         */
        public static void parse(BadgeBo badge, JSONArray array) {
            badge.itemDescBean.items.clear();
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                ItemDesc desc = new ItemDesc();
                desc.icon = obj.optString("icon");
                desc.text = obj.optString("text");
                badge.itemDescBean.items.add(desc);
            }
        }
    }

    /**
     * The ways to get the badge, given as a JSON array of texts or as one plain text.
     */
    public ArrayList<String> parseGetWays(String text) {
        ArrayList<String> ways = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return ways;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                String way = array.optString(i);
                if (!TextUtils.isEmpty(way)) {
                    ways.add(way);
                }
            }
        } catch (JSONException e) {
            ways.add(text);
        }
        return ways;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getNotGetImageUrl() {
        return notGetImageUrl;
    }

    public void setNotGetImageUrl(String notGetImageUrl) {
        this.notGetImageUrl = notGetImageUrl;
    }

    public String getGetImgUrl() {
        return getImgUrl;
    }

    public void setGetImgUrl(String getImgUrl) {
        this.getImgUrl = getImgUrl;
    }

    public String getDressImgUrl() {
        return dressImgUrl;
    }

    public void setDressImgUrl(String dressImgUrl) {
        this.dressImgUrl = dressImgUrl;
    }

    public String getBadgeDes() {
        return badgeDes;
    }

    public void setBadgeDes(String badgeDes) {
        this.badgeDes = badgeDes;
    }

    public ArrayList<String> getBadgeGetWays() {
        return badgeGetWays;
    }

    public void setBadgeGetWays(ArrayList<String> badgeGetWays) {
        this.badgeGetWays = badgeGetWays;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public int getIsDress() {
        return isDress;
    }

    public void setIsDress(int isDress) {
        this.isDress = isDress;
    }

    public int getIsGet() {
        return isGet;
    }

    public void setIsGet(int isGet) {
        this.isGet = isGet;
    }

    public String getActH5() {
        return actH5;
    }

    public void setActH5(String actH5) {
        this.actH5 = actH5;
    }

    /**
     * The image to show: the owned image once owned, else the not-owned one.
     */
    public String getShowImageUrl() {
        return isGet == 1 ? getImgUrl : notGetImageUrl;
    }
}
