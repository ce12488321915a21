/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.c.c_2;
import com.applovin.impl.sdk.cache.SettingKey;
import com.applovin.impl.sdk.task.TaskDispatcher;
import com.applovin.impl.sdk.task.o_2;
import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.List;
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
    final TaskDispatcher taskDispatcher = new TaskDispatcher();
    private c_2 settingsStore;
    private com.applovin.impl.sdk.a.f_2 openMeasurement;
    private final a_2 activities;
    private final com.applovin.impl.mediation.h_2 loadedMediatedAds = new com.applovin.impl.mediation.h_2();
    private final com.applovin.impl.mediation.MediationServiceImpl mediationService = new com.applovin.impl.mediation.MediationServiceImpl();
    private volatile boolean initialized;
    private final TestModeService testMode = new TestModeService();
    private final com.applovin.impl.mediation.AdapterInitializationManager adapterInitialization = new com.applovin.impl.mediation.AdapterInitializationManager();
    private com.applovin.impl.sdk.d.g_2 counters;
    private com.applovin.impl.sdk.network.b_2 requestSender;
    private com.applovin.impl.sdk.c.e_2 preferenceStore;

    public n_2(String sdkKey, Context context) {
        this.sdkKey = sdkKey;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.activities = new a_2(this.context);
    }

    /** The user's id that the app set, or null. */
    public String o() {
        return ab().getUserIdentifier();
    }

    /** The mediation provider that the app named, or null. */
    public String u() {
        return ab().getMediationProvider();
    }

    /** Names the mediation provider. */
    public void c(String mediationProvider) {
        ab().setMediationProvider(mediationProvider);
    }

    /** Whether the mediation provider is MAX. */
    public boolean f() {
        return "max".equalsIgnoreCase(u());
    }

    /** Starts the networks' adapters. */
    public com.applovin.impl.mediation.AdapterInitializationManager G() {
        return adapterInitialization;
    }

    /** Test mode. */
    public TestModeService N() {
        return testMode;
    }

    /** The mediation service. */
    public com.applovin.impl.mediation.MediationServiceImpl H() {
        return mediationService;
    }

    /** Whether the SDK's start succeeded. */
    public boolean d() {
        return initialized;
    }

    /** Records whether the SDK's start succeeded. */
    public void a(boolean initialized) {
        this.initialized = initialized;
    }

    /** The loaded mediated ads, the last one of each ad unit. */
    public com.applovin.impl.mediation.h_2 J() {
        return loadedMediatedAds;
    }

    /** Who is told of each mediated ad that loads (the same registry as J()). */
    public com.applovin.impl.mediation.h_2 L() {
        return loadedMediatedAds;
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
        return activities.a();
    }

    /** The app's activities as the SDK follows them. */
    public a_2 ai() {
        return activities;
    }

    /** The public SDK object that the mediation adapters are made with. */
    public com.applovin.sdk.AppLovinSdk ab() {
        return com.applovin.sdk.AppLovinSdk.getInstance(context);
    }

    /** The SDK key, as the requests send it. */
    public String n() {
        return sdkKey;
    }

    /** The SDK's counters. */
    public synchronized com.applovin.impl.sdk.d.g_2 W() {
        if (counters == null) {
            counters = new com.applovin.impl.sdk.d.g_2(this);
        }
        return counters;
    }

    /** What sends the SDK's requests. */
    public synchronized com.applovin.impl.sdk.network.b_2 U() {
        if (requestSender == null) {
            requestSender = new com.applovin.impl.sdk.network.b_2(this);
        }
        return requestSender;
    }

    /** A setting that lists values split at commas. */
    public List<String> b(b_2<String> key) {
        return O().b(key);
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

    /** The Open Measurement manager. */
    public synchronized com.applovin.impl.sdk.a.f_2 ao() {
        if (openMeasurement == null) {
            openMeasurement = new com.applovin.impl.sdk.a.f_2(this);
        }
        return openMeasurement;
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

    /** The SDK's preferences store. */
    private synchronized com.applovin.impl.sdk.c.e_2 preferences() {
        if (preferenceStore == null) {
            preferenceStore = new com.applovin.impl.sdk.c.e_2(this);
        }
        return preferenceStore;
    }

    /** A stored preference read as the given type, or the default when none is stored. */
    public <T> T a(String key, T defaultValue, Class<?> type, SharedPreferences prefs) {
        return com.applovin.impl.sdk.c.e_2.getValue(key, defaultValue, type, prefs);
    }

    /** Puts a preference into the editor by its type. */
    public <T> void a(String key, T value, SharedPreferences.Editor editor) {
        preferences().putValue(key, value, editor);
    }

    /** Removes all the stored preferences. */
    public void a(SharedPreferences prefs) {
        preferences().clear(prefs);
    }

    /** A value kept in the SDK's preferences, or null. */
    public <T> T a(com.applovin.impl.sdk.c.d_2<T> key) {
        return preferences().getValue(key, null);
    }

    /** A value kept in the SDK's preferences, or the default. */
    public <T> T b(com.applovin.impl.sdk.c.d_2<T> key, T defaultValue) {
        return preferences().getValue(key, defaultValue);
    }

    public <T> void a(com.applovin.impl.sdk.c.d_2<T> key, T value) {
        preferences().putValue(key, value);
    }

    public <T> void b(com.applovin.impl.sdk.c.d_2<T> key) {
        preferences().remove(key);
    }
}
