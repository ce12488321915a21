package app.messages;

// An app event posted under a name for the subscribers that wait for it.
public class MessageEvent {
    public final String name;

    public MessageEvent(String name) {
        this.name = name;
    }
}
