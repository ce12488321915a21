package app.live.room2;

public class UserDetail {
    public int age;
    public String avatarUrl;
    public String nickname;
    public String signature;
    /** The text of the link that opens signature's page. */
    public String linkLabel;
    public String source;
    public int userId;
}
