package app.push;

/** A command pushed to the app: its type and its content (JSON or text). */
public class PushMessage {
    public int type;
    public String content;
}
