package livechat;

/** Who sent a chat message: the sender's user id and the name shown for them. */
public class SenderInfo {
    public String id;
    public String name;

    public SenderInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
