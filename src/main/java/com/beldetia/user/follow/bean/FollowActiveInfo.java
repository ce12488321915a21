package com.beldetia.user.follow.bean;

/** One followed user's recent activity as the home page lists it. */
public class FollowActiveInfo {
    public String uid;
    public String rid;
    public String face;
    public String nickname;
    // 1 while the user is live
    public int live_status;
    // 1 when the current user follows this one
    public int is_follow;
    public String label;
    public String extra;
    public String reportParam;
    public String reportExtra;
}
