package livechat;

// Events that the live chat posts on the event bus
public class ChatEvents {

    // A user's follow state changed, seen from the gift panel
    public static class ChatEvent {
        public final boolean followed;
        public final String userId;
        public final String badgeUrl;

        public ChatEvent(boolean followed, String userId, String badgeUrl) {
            this.followed = followed;
            this.userId = userId;
            this.badgeUrl = badgeUrl;
        }
    }

    // The host's follow state changed, seen from a chat message
    public static class FollowEvent {
        public final boolean followed;
        public final String hostId;
        public final String name;

        public FollowEvent(boolean followed, String hostId, String name) {
            this.followed = followed;
            this.hostId = hostId;
            this.name = name;
        }
    }

    // An activity message was tapped
    public static class ClickEvent {
    }
}
