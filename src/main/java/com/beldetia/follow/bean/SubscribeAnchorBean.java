package com.beldetia.follow.bean;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;

/**
 * The viewer's subscription to a post's author: whether it is held, its price and period, and the
 * free views left.
 */
public class SubscribeAnchorBean {
    private int is_subscribe;
    private int amount;
    private int left_free_times;
    private int interval_count;
    private String interval_type;

    public boolean isHasSubscribe() {
        return is_subscribe == 1;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getLeft_free_times() {
        return left_free_times;
    }

    public void setLeft_free_times(int left_free_times) {
        this.left_free_times = left_free_times;
    }

    public int getInterval_count() {
        return interval_count;
    }

    public void setInterval_count(int interval_count) {
        this.interval_count = interval_count;
    }

    public AnchorSubGearInfo.IntervalType getIntervalType() {
        return interval_type == null ? null : AnchorSubGearInfo.IntervalType.toType(interval_type);
    }

    public void setIntervalType(AnchorSubGearInfo.IntervalType intervalType) {
        this.interval_type = intervalType == null ? null : intervalType.getString();
    }
}
