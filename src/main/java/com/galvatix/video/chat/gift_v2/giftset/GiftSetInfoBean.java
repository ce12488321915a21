package com.galvatix.video.chat.gift_v2.giftset;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift set offer as GiftSetInfoRequest reads it: its countdown, count, pictures and colour, the
 * activity it belongs to and its gifts.
 */
public class GiftSetInfoBean {
    public long remainingSeconds;
    public String countText;
    public String iconUrl;
    public String bgUrl;
    public String key;
    public String colorHex;
    public String activityText;
    public String activityLabel;
    public String activityValue;
    public String activityName;
    public String activityExtra;
    public List<GiftSetItemBean> items = new ArrayList<>();

    public void setNumber(int seconds) {
        this.remainingSeconds = seconds;
    }

    public void setText(String countText) {
        this.countText = countText;
    }

    public void setLabel(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setValue(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setActivityKey(String key) {
        this.key = key;
    }

    public void setActivityTag(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public void setActivityLabel(String activityLabel) {
        this.activityLabel = activityLabel;
    }

    public void setActivityValue(String activityValue) {
        this.activityValue = activityValue;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityExtra(String activityExtra) {
        this.activityExtra = activityExtra;
    }

    public void setItems(List<GiftSetItemBean> items) {
        this.items = items;
    }
}
