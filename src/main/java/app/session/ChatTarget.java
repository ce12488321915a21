package app.session;

// The user a private chat is opened with
public class ChatTarget {

    public String userId;

    public String nickName;

    public String avatar;
}
