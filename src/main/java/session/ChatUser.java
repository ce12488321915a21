package session;

// One side of a chat room: its host or its guest
public class ChatUser {

    public String uid;

    public String nickname;

    public String avatar;

    public int level;
}
