/*
 * Holds one recommended friend; String fields start as "", relationType at 0.
 */
package com.beldetia.user.recommend.presenter.BO;

// 好友推荐
public class RecFriendBO {
    public String userId = "";
    public String displayName = "";
    public String avatarUrl = "";
    public String region = "";
    public String extra = "";
    public int relationType;
}
