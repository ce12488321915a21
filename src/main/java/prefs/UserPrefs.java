package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept per user: the type of the topic the user chose last.
 */
public class UserPrefs {
    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_TOPIC_TYPE = "topic_type_";
    private static volatile UserPrefs instance;

    private final SharedPreferences prefs;

    private UserPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserPrefs get(Context context) {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(context);
                }
            }
        }
        return instance;
    }

    public void setTopicType(String uid, int topicType) {
        prefs.edit().putInt(KEY_TOPIC_TYPE + uid, topicType).apply();
    }

    public void clearTopic(String uid) {
        prefs.edit().remove(KEY_TOPIC_TYPE + uid).apply();
    }
}
