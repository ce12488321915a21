/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.ad;

import com.applovin.impl.sdk.n_2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one ad of the ad server's answer: the request's parameters, the ad's own JSON and
 * the whole answer. b(key, default) reads the ad's own value, then the answer's; a(key, default) reads
 * the answer's alone.
 */
public class TableNames extends AdModel {

    protected final n_2 b;
    private final Map<String, Object> requestParameters;
    private final JSONObject adObject;
    private final JSONObject fullResponse;

    public TableNames(Map<String, Object> requestParameters, JSONObject adObject, JSONObject fullResponse, n_2 sdk) {
        super(adObject);
        this.b = sdk;
        this.requestParameters = requestParameters != null ? requestParameters : new HashMap<String, Object>();
        this.adObject = json;
        this.fullResponse = fullResponse != null ? fullResponse : new JSONObject();
    }

    /** The parameters that the request was made with. */
    public Map<String, Object> aa() {
        return requestParameters;
    }

    /** The ad's own JSON. */
    public JSONObject Q() {
        return adObject;
    }

    /** The whole answer of the ad server. */
    public JSONObject P() {
        return fullResponse;
    }

    /** The ad's id. */
    public String f() {
        return b("id", "");
    }

    /** The name of the network. */
    public String T() {
        return b("network_name", "");
    }

    /** The class of the network's adapter. */
    public String R() {
        return b("class", "");
    }

    /** How the ad is named in logs: its network and its id. */
    public String S() {
        return T() + " (" + f() + ")";
    }

    /** How long a load of the ad waits before it starts, in milliseconds. */
    public long af() {
        return b("load_delay_ms", 0L);
    }

    /** Whether the network's adapter must be called on the UI thread. */
    public boolean requiresUiThread() {
        return b("run_on_ui_thread", Boolean.FALSE);
    }

    /** The ad's value of a key, else the answer's, else the default. */
    protected <T> T b(String key, T defaultValue) {
        synchronized (adObject) {
            if (adObject.has(key)) {
                return convert(adObject.opt(key), defaultValue);
            }
        }
        return a(key, defaultValue);
    }

    /** The answer's value of a key, else the default. */
    protected <T> T a(String key, T defaultValue) {
        synchronized (fullResponse) {
            return fullResponse.has(key) ? convert(fullResponse.opt(key), defaultValue) : defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object value, T defaultValue) {
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        if (defaultValue instanceof Long && value instanceof Number) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        if (defaultValue instanceof Integer && value instanceof Number) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (defaultValue instanceof Float && value instanceof Number) {
            return (T) Float.valueOf(((Number) value).floatValue());
        }
        if (defaultValue instanceof Double && value instanceof Number) {
            return (T) Double.valueOf(((Number) value).doubleValue());
        }
        if (defaultValue instanceof Boolean && !(value instanceof Boolean)) {
            return (T) Boolean.valueOf(value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.parseBoolean(value.toString()));
        }
        if (defaultValue instanceof String && !(value instanceof String)) {
            return (T) value.toString();
        }
        if (defaultValue != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }
}
