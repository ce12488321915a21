package chat;

/**
 * Steps the chat guide of its host through CallbackDispatcher's result codes.
 */
public class ChatGuideCallback {
    public final Host host;

    public ChatGuideCallback(Host host) {
        this.host = host;
    }

    /** The page that shows the guide; guideView is null while no guide is shown. */
    public static class Host {
        public ChatGuideView guideView;
    }
}
