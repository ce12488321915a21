package com.beldetia.livesdk;

import app.gift.select.SelectExtra;

/**
 * 打开礼物面板时要预选的分类或礼物
 */
public class GiftSelectedInfo {
    public GiftSelectedType type = GiftSelectedType.DEFAULT;
    public int tabId;
    public int tabType;
    public int giftPosition;
    public String giftId;
    public String activityId;
    public SelectExtra extra;

    public GiftSelectedInfo() {
    }

    public GiftSelectedInfo(GiftSelectedType type, int tabId, String giftId) {
        this.type = type;
        this.tabId = tabId;
        this.giftId = giftId;
    }

    public GiftSelectedInfo(Builder builder) {
        this.type = builder.selectedType;
        this.tabId = builder.tabId;
        this.tabType = builder.tabType;
        this.giftId = builder.productId;
    }

    public enum GiftSelectedType {
        DEFAULT,
        GIFT,
        TAB_ID,
        TAB_TYPE,
        Activity
    }

    public static class Builder {
        public GiftSelectedType selectedType = GiftSelectedType.DEFAULT;
        public String productId;
        public int tabId;
        public int tabType;

        public Builder setGroup(int group) {
            this.tabId = group;
            return this;
        }

        public Builder setGiftTab(int tabType, int tabId) {
            this.selectedType = GiftSelectedType.TAB_ID;
            this.tabType = tabType;
            this.tabId = tabId;
            return this;
        }
    }
}
