package chatmessage;

/** Takes the messages of a call chat, one at a time, to show them in the message list. */
public interface MessageCallback {

    void appendMessage(Object msg);
}
