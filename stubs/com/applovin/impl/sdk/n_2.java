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
    private com.applovin.impl.sdk.o_2 dataCollector;
    private final r_2 fileCache = new r_2();
    private final s_2 memoryCache = new s_2();
    private final com.applovin.impl.sdk.network.PostbackManager postbacks = new com.applovin.impl.sdk.network.PostbackManager();
    private final AdExtras adExtras = new AdExtras();
    private final AdapterCatalog adapters = new AdapterCatalog();
    private final ConsentFlow consentFlow = new ConsentFlow();
    private final Messages messages = new Messages();
    private final Session session = new Session();
    private final AdResponses adResponses = new AdResponses();
    private final AppHub appHub = new AppHub();
    private final CustomData customData = new CustomData();
    private final Variables variables = new Variables();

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

    /** Whether the ad server turned the SDK off. */
    public boolean e() {
        return Boolean.TRUE.equals(O().a(b_2.Z));
    }

    /** Whether the SDK is on: the ad server has not turned it off. */
    public boolean c() {
        return !e();
    }

    /** Runs the SDK's start again after the delay, to fetch fresh settings. */
    public void a(long delayMillis) {
        taskDispatcher.a(new com.applovin.impl.sdk.task.n_2(this), com.applovin.impl.sdk.task.o_2.a_2.a, delayMillis);
    }

    /** Lets the SDK's start run again after the ad server refused a request. */
    public void k() {
        initialized = false;
    }

    /** Shows the SDK's debug state in the log, for an app in debug mode. */
    public void h() {
        logger.b("AppLovinSdk", "started: " + initialized + ", disabled: " + e());
    }

    /** The user segment that the app named in the settings' extra parameters, or null. */
    public String p() {
        return q().getExtraParameters().get("user_segment");
    }

    /** What the SDK reads of the device and the app. */
    public synchronized com.applovin.impl.sdk.o_2 Y() {
        if (dataCollector == null) {
            dataCollector = new com.applovin.impl.sdk.o_2(context);
        }
        return dataCollector;
    }

    /** The file cache. */
    public r_2 ae() {
        return fileCache;
    }

    /** The cache of files read into memory. */
    public s_2 ad() {
        return memoryCache;
    }

    /** The postbacks. */
    public com.applovin.impl.sdk.network.PostbackManager X() {
        return postbacks;
    }

    /** The extras kept for each served ad. */
    public AdExtras E() {
        return adExtras;
    }

    /** The mediation adapters found in the app. */
    public AdapterCatalog F() {
        return adapters;
    }

    /** The consent flow. */
    public ConsentFlow K() {
        return consentFlow;
    }

    /** The SDK's messages to its subscribers. */
    public Messages aj() {
        return messages;
    }

    /** The app's session. */
    public Session ak() {
        return session;
    }

    /** The ad server's answers, kept for the creative debugger. */
    public AdResponses an() {
        return adResponses;
    }

    /** The AppLovin apps on the device. */
    public AppHub aq() {
        return appHub;
    }

    /** The custom data that the next ad request carries. */
    public CustomData v() {
        return customData;
    }

    /** The variables that the ad server sent. */
    public Variables z() {
        return variables;
    }

    /** The extras kept for each served ad, by its serve id. */
    public static class AdExtras {
        private final Map<String, android.os.Bundle> extras = new ConcurrentHashMap<>();

        public android.os.Bundle a(String adServeId) {
            return adServeId != null ? extras.get(adServeId) : null;
        }

        public void a(String adServeId, android.os.Bundle bundle) {
            extras.put(adServeId, bundle);
        }
    }

    /** The mediation adapters in the app: none is present here, so each list is empty. */
    public static class AdapterCatalog {
        private final List<String> adapterClasses = new java.util.ArrayList<>();
        private final List<String> adapterVersions = new java.util.ArrayList<>();
        private final List<String> networkNames = new java.util.ArrayList<>();

        public List<String> a() {
            return adapterClasses;
        }

        public List<String> b() {
            return adapterVersions;
        }

        public List<String> c() {
            return networkNames;
        }
    }

    /** The consent flow, which the app turns on through its settings; it has no page here. */
    public static class ConsentFlow {
        private boolean enabled;
        private boolean shown;

        public boolean b() {
            return enabled && !shown;
        }

        public void a() {
            shown = true;
        }
    }

    /** The SDK's messages, each sent to the subscribers of its topic. */
    public class Messages {
        public void a(android.os.Bundle data, String topic) {
            am().sendBroadcastSync(new com.applovin.communicator.AppLovinCommunicatorMessage(data, topic), null);
        }

        public void a(String endpoint, String path, int code, Object response, String error, boolean success) {
            android.os.Bundle data = new android.os.Bundle();
            data.putString("endpoint", endpoint);
            data.putString("path", path);
            data.putInt("code", code);
            data.putString("response", response != null ? response.toString() : null);
            data.putString("error", error);
            a(data, success ? "request_success" : "request_failure");
        }

        public void a(String response, String endpoint, String request) {
            android.os.Bundle data = new android.os.Bundle();
            data.putString("response", response);
            data.putString("endpoint", endpoint);
            data.putString("request", request);
            a(data, "dsp_response");
        }

        public void a(org.json.JSONObject response, boolean adLoad) {
            android.os.Bundle data = new android.os.Bundle();
            data.putString("response", response != null ? response.toString() : null);
            data.putBoolean("ad_load", adLoad);
            a(data, "receive_response");
        }
    }

    /** The app's session: when it started. */
    public static class Session {
        private long startedAt;

        public void a() {
            startedAt = System.currentTimeMillis();
        }
    }

    /** The ad server's whole answer for each ad that the creative debugger shows. */
    public static class AdResponses {
        private final Map<Object, org.json.JSONObject> responses = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
        private boolean enabled;

        /** Starts keeping the answers. */
        public void a() {
            enabled = true;
        }

        public void a(Object ad, org.json.JSONObject response) {
            if (enabled && ad != null) responses.put(ad, response);
        }

        public org.json.JSONObject b(Object ad) {
            return ad != null ? responses.get(ad) : null;
        }
    }

    /** The AppLovin apps on the device: none is looked for here. */
    public static class AppHub {
        public void collectAppHubData() {
        }
    }

    /** Custom data that the app sets for the next ad request, read once. */
    public static class CustomData {
        private org.json.JSONObject postBody;
        private final Map<String, String> queryParams = new ConcurrentHashMap<>();

        public synchronized org.json.JSONObject getAndResetCustomPostBody() {
            org.json.JSONObject body = postBody;
            postBody = null;
            return body;
        }

        public synchronized Map<String, String> getAndResetCustomQueryParams() {
            Map<String, String> params = new java.util.HashMap<>(queryParams);
            queryParams.clear();
            return params;
        }
    }

    /** The variables that the ad server sent, by name. */
    public static class Variables {
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        public void updateVariables(org.json.JSONObject variables) {
            java.util.Iterator<String> keys = variables.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, variables.opt(key));
            }
        }
    }
}
