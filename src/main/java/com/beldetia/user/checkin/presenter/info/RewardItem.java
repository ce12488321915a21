package com.beldetia.user.checkin.presenter.info;

import org.json.JSONObject;

// One reward handed out by a check-in: what it is, its picture and how many were given
public class RewardItem {

    public long rewardId;

    public String name;

    public String iconUrl;

    public String icon;

    public int count;

    public int amount;

    public String description;

    public static RewardItem parse(JSONObject json) {
        RewardItem item = new RewardItem();
        item.rewardId = json.optLong("id");
        item.name = json.optString("name");
        item.iconUrl = json.optString("iconUrl");
        item.icon = item.iconUrl;
        item.count = json.optInt("count");
        item.amount = item.count;
        item.description = json.optString("description");
        return item;
    }
}
