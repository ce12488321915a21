/*
 * Watches activity lifecycle events. When an activity starts while AppManager.service.getCount(2)
 * is zero or below and the stored start flag is 1, it posts the shared AppStats task to the
 * secondary handler thread. The other callbacks do nothing with their arguments. It has an effect
 * only once registered with the Application.
 */
package app.session4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.checklist.AppStats;

import java.nio.charset.StandardCharsets;

import app.support2.Preferences;

import app.core3.AppManager;

import app.util3.HandlerThreads;

public class ActivityLifecycleTracker2 implements Application.ActivityLifecycleCallbacks {
    public ActivityLifecycleTracker2() {
        byteArrayToString(xor(new byte[]{}, new byte[]{0, -76}));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both checks run on every activity start, so the task is posted again on each start while
        // the conditions hold. A missing flag reads as the default 0 and posts nothing.
        if (AppManager.service.getCount(2) <= 0 && Preferences.getInstance(AppManager.application).getInt(Preferences.KEY_START_FLAG, 0) == 1) {
            // The task runs on the secondary thread, off the main thread that delivers this
            // callback.
            HandlerThreads.postSecondary(AppStats.INSTANCE);
            byteArrayToString(xor(new byte[]{}, new byte[]{28, 106}));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        byteArrayToString(xor(new byte[]{}, new byte[]{-70, -86}));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    // XORs the data in place with the key, repeating the key as needed.
    private static byte[] xor(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return data;
    }

    private static String byteArrayToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
