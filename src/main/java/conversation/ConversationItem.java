package conversation;

/**
 * One row of the message list: the conversation's type, the other user's id and what the row shows.
 */
public class ConversationItem {
    public final int type;
    public final String uid;
    public final UserInfo userInfo = new UserInfo();

    public ConversationItem(int type, String uid) {
        this.type = type;
        this.uid = uid;
    }

    /** The last message shown in the row and the unread count. */
    public static class UserInfo {
        public long lastMsgTime;
        public String lastMsg;
        public int msgType;
        public int unreadCount;
    }
}
