package app.live.room2;

public class UserDetail {
    public int age;
    public String avatarUrl;
    public String nickname;
    public String signature;
    public String source;
    public int userId;
}
