/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.c.c_2;
import com.applovin.impl.sdk.cache.SettingKey;
import com.applovin.impl.sdk.task.TaskDispatcher;
import com.applovin.impl.sdk.task.o_2;
import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdkSettings;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK core (named n_2 in the calling code): the app's context, the logger, the settings and the
 * values of the SDK's setting keys, the event service, the in-process broadcasts and the activity on
 * top.
 */
public class n_2 {

    private final Context context;
    private final String sdkKey;
    private final v_2 logger = new Logger2();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final EventServiceImpl eventService = new EventServiceImpl();
    private final Map<String, Object> settingValues = new ConcurrentHashMap<>();
    final TaskDispatcher taskDispatcher = new TaskDispatcher();
    private c_2 settingsStore;
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    public n_2(String sdkKey, Context context) {
        this.sdkKey = sdkKey;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (topActivity.get() == activity) {
                        topActivity = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    /** The SDK key. */
    public String C() {
        return sdkKey;
    }

    /** The logger. */
    public v_2 D() {
        return logger;
    }

    /** The app's context. */
    public Context P() {
        return context;
    }

    /** The in-process broadcasts. */
    public AppLovinBroadcastManager am() {
        return AppLovinBroadcastManager.getInstance(context);
    }

    /** The activity on top, or null when none is resumed. */
    public Activity ar() {
        return topActivity.get();
    }

    /** The SDK settings. */
    public AppLovinSdkSettings q() {
        return settings;
    }

    /** The event service. */
    public AppLovinEventService x() {
        return eventService;
    }

    /** The task dispatcher. */
    public o_2 V() {
        return taskDispatcher;
    }

    /** The settings store, which keeps the settings that the ad server sent. */
    public synchronized c_2 O() {
        if (settingsStore == null) {
            settingsStore = new c_2(this);
        }
        return settingsStore;
    }

    /** The value of a setting: what the ad server sent, else its default. */
    @SuppressWarnings("unchecked")
    public <T> T a(SettingKey<T> key) {
        if (key instanceof b_2) {
            return O().a((b_2<T>) key);
        }
        Object value = settingValues.get(key.getName());
        return value != null ? (T) value : key.getDefaultValue();
    }

    /** A stored preference read as the given type, or the default when none is stored. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key, T defaultValue, Class<?> type, SharedPreferences prefs) {
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (type == Boolean.class) {
            value = prefs.getBoolean(key, false);
        } else if (type == Integer.class) {
            value = prefs.getInt(key, 0);
        } else if (type == Long.class) {
            value = prefs.getLong(key, 0L);
        } else if (type == Float.class) {
            value = prefs.getFloat(key, 0f);
        } else if (type == String.class) {
            value = prefs.getString(key, null);
        } else {
            value = prefs.getAll().get(key);
        }
        return (T) value;
    }

    /** Puts a preference into the editor by its type. */
    @SuppressWarnings("unchecked")
    public <T> void a(String key, T value, SharedPreferences.Editor editor) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putFloat(key, ((Double) value).floatValue());
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }
    }

    /** Removes all the stored preferences. */
    public void a(SharedPreferences prefs) {
        prefs.edit().clear().apply();
    }
}
