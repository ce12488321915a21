/*
 * Holds one recommended user from the contact book; every String field starts as "" rather than
 * null, and the ints start at 0.
 */
package com.beldetia.user.recommend.presenter.BO;

// 通讯录联系人推荐
public class RecContactBO {
    public String userId = "";
    public String displayName = "";
    public String account = "";
    public String avatarUrl = "";
    public String region = "";
    public String contactLabel = "";
    public String contactDetail = "";
    public String description = "";
    public String extra = "";
    public int relationType;
    public int gender;
    public int age;
}
