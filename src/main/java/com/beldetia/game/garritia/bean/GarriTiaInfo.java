package com.beldetia.game.garritia.bean;

import java.util.List;
import java.util.Map;

/**
 * 幸运转盘的信息
 */
public class GarriTiaInfo {
    public String turnplateId;
    public String activityId;
    public String url;
    public String status;
    /**
     * 转盘内显示的余额
     */
    public String balance;
    public String tip;
    public String label;
    public GarriTiaConfig config;
    public List<GarriTiaGiftInfo> gifts;
    public GarriTiaH5Link h5Link;
    public Map<String, String> extras;
    public LuckTurnplateStarInfo starInfo;
    public boolean active;
    /** Whether the next spin is free; a paid result clears it. */
    public boolean free;
    /**
     * 转盘页中当前选中的转盘
     */
    public boolean selected;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
