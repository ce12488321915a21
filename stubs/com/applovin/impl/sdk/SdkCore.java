/*
 * Stand-in for the AppLovin SDK core as the renamed tree files call it (com.applovin): the same
 * core as n_2, with the named members those files use.
 */
package com.applovin.impl.sdk;

import android.content.Context;

import com.applovin.impl.sdk.a.f_2;
import com.applovin.impl.sdk.cache.SettingKey;
import com.applovin.impl.sdk.network.PostbackManager;
import com.applovin.impl.sdk.task.TaskDispatcher;

public class SdkCore extends n_2 {

    private final PostbackManager postbackManager = new PostbackManager();
    private f_2 openMeasurementService;
    private final com.applovin.impl.mediation.SignalCollector signalCollector = new com.applovin.impl.mediation.SignalCollector();

    public SdkCore(String sdkKey, Context context) {
        super(sdkKey, context);
    }

    public Logger2 getLogger() {
        return (Logger2) D();
    }

    public <T> T get(SettingKey<T> key) {
        return a(key);
    }

    /** A string kept in the SDK's preferences, or the default. */
    public String getString(com.applovin.impl.sdk.cache.PreferenceKey<String> key, String defaultValue) {
        return b(new com.applovin.impl.sdk.c.d_2<>(key.getName(), key.getType()), defaultValue);
    }

    public PostbackManager getPostbackManager() {
        return postbackManager;
    }

    public com.applovin.impl.mediation.SignalCollector getSignalCollector() {
        return signalCollector;
    }

    public TaskDispatcher getTaskDispatcher() {
        return taskDispatcher;
    }

    /** The Open Measurement service. */
    public synchronized f_2 getOpenMeasurementService() {
        if (openMeasurementService == null) {
            openMeasurementService = new f_2(this);
        }
        return openMeasurementService;
    }
}
