package com.beldetia.legionmodel;

/** A legion still being set up (not yet finished), as the unfinished-list request returns it. */
public class LegionNoFinishModel {

    public String id;
    public String name;
    public String avatar;
    public String title;
    public String description;
    public String icon;
    public int level;
    public int memberCount;
    public int maxMemberCount;
    public int status;
    public long createTime;
    public int rank;
    public LegionNickNameModel nickNameModel;
}
