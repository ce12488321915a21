package session;

import data.model2.BannerInfo;

// The state of the live session that the room screens share: the banner shown while one is set.
public class SessionState {
    private static final SessionState INSTANCE = new SessionState();

    public BannerInfo bannerInfo;

    public static SessionState get() {
        return INSTANCE;
    }
}
