package com.beldetia.legionmodel;

/**
 * A decoration in the legion's warehouse: what it is, how long it lasts and whether the legion
 * wears it. state is 2 while it is worn and 1 when it is not.
 */
public class LegionDecorateModel {

    public String id;
    public String decorateId;
    public String name;
    public String desc;
    public String description;
    public String icon;
    public String iconUrl;
    public String preview;
    public String extra;
    public int type;
    public int status;
    public int state;
    public int level;
    public int sort;
    public Long expireTime = -1L;
    public long remainTime;
    public int remainSeconds;

    public boolean isWearing() {
        return state == 2;
    }

    public boolean isUsing() {
        return isWearing();
    }
}
