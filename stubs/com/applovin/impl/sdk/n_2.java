/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.applovin.impl.sdk.cache.SettingKey;
import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdkSettings;

import java.lang.ref.WeakReference;
import java.util.Map;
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

    /** The value of a setting: what the ad server sent, else its default. */
    @SuppressWarnings("unchecked")
    public <T> T a(SettingKey<T> key) {
        Object value = settingValues.get(key.getName());
        return value != null ? (T) value : key.getDefaultValue();
    }
}
