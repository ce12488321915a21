package livechat;

// The live chat panel, as the message list sees it
public interface ChatPanel {

    // What the panel does for a message: opens the links that messages carry
    interface ActionHandler {
        void openUrl(String url);
    }
}
