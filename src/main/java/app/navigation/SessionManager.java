package app.navigation;

import app.util.ActivityLauncher;

import gender.AnalyticsHolder;

import java.nio.charset.StandardCharsets;

public class SessionManager {
    public static SessionManager instance;
    /** The tag of the page the current session was opened from. */
    public static String currentTag = "";

    // the app's screen launcher, handed on to the modules that open pages
    public ActivityHelper session = ActivityLauncher.getInstance();
    public AnalyticsHolder tracker;
    // opens the topic pages
    public navigation.TopicNavigator topicNavigator = new navigationimpl.TopicNavigatorImpl();
    // the tag the current user shows on the messages they send
    public catalog.TagInfo tagInfo;

    static {
        // XOR-decode an unused constant
        byte[] data = {};
        byte[] key = {-32, -107};
        for (int di = 0, ki = 0; di < data.length; di++, ki++) {
            if (ki >= key.length) {
                ki = 0;
            }
            data[di] ^= key[ki];
        }
        new String(data, StandardCharsets.UTF_8);
        instance = null;
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public ActivityHelper getSession() {
        return session;
    }

    public catalog.TagInfo getTagInfo() {
        return tagInfo;
    }
}
