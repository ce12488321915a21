/*
 * Holds one Facebook friend recommended as a user; String fields start as "", ints at 0.
 */
package com.beldetia.user.recommend.presenter.BO;

// Facebook 好友推荐
public class RecFbFriendBO {
    public String userId = "";
    public String displayName = "";
    public String account = "";
    public String avatarUrl = "";
    public String region = "";
    public String externalName = "";
    public int relationType;
    public int gender;
    public int age;
}
