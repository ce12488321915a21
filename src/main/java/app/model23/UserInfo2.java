/*
 * Plain holder for a user's avatar URL, bio, nickname and region, all public and null until
 * assigned.
 */
package app.model23;

/**
 * 用户信息类
 */
public class UserInfo2 {
    public String avatarUrl;
    public String bio;
    public String nickname;
    public String region;
}
