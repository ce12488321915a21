package com.beldetia.user.follow.bean;

import java.util.List;

import model.DrainageInfo;

/** The followed users' activity block of the home page, with the drainage entry shown before it. */
public class FollowActiveBean {
    public String rid;
    public List<FollowActiveInfo> data;
    public DrainageInfo drainage_info;
}
