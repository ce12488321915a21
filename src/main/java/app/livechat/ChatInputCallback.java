package app.livechat;

// Takes text that a panel hands to the live chat's input, to be sent
public interface ChatInputCallback {
    void submit(String text);
}
