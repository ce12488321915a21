package app.util;

import android.content.Context;

import media.loader.ResourceManager;

/**
 * Reports an app event to the task rules: the rules waiting on this key and name are run.
 */
public class NotificationSender {

    public static void send(Context context, String key, String name) {
        ResourceManager.getInstance().request(key, name, null);
    }
}
