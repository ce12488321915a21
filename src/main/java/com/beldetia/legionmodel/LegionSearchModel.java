package com.beldetia.legionmodel;

// 军团搜索结果中的一项
public class LegionSearchModel {
    public String legionId;
    public String legionName;
    public String iconUrl;
    public String notice;
    public String leaderName;
    public int level;
    public int memberCount;
    public int maxMemberCount;
    public long createTime;
    public int applyStatus;
}
