package com.beldetia.legionmodel;

// 军团前缀信息
public class LegionPrefixModel {
    public int id;
    public int type;
    public String prefix;
    public int level;
    public int maxLevel;
    public int cost;
    public String avatar;
    public int price;
}
