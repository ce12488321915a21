/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.utils;

import com.applovin.impl.sdk.n_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's network helpers under the names that the renamed tree files call: NetworkUtils's. */
public class i_2 {

    /** Whether the app lets plain HTTP reach any host, and the given host. */
    public static boolean a() {
        return NetworkUtils.isCleartextAllowed();
    }

    public static boolean a(String host) {
        return NetworkUtils.isCleartextAllowedForHost(host);
    }

    /** A base URL and a path joined. */
    public static String a(String baseUrl, String path, n_2 sdk) {
        return NetworkUtils.combineUrl(baseUrl, path, sdk);
    }

    /** The URL of an endpoint on the main host, and on the backup host. */
    public static String a(String endpoint, n_2 sdk) {
        return NetworkUtils.buildCustomUrl(endpoint, sdk);
    }

    public static String b(String endpoint, n_2 sdk) {
        return NetworkUtils.buildSecondaryUrl(endpoint, sdk);
    }

    public static void a(int responseCode, n_2 sdk) {
        NetworkUtils.handleResponseCode(responseCode, sdk);
    }

    public static String a(InputStream stream, n_2 sdk) throws IOException {
        return NetworkUtils.readStreamToString(stream, sdk);
    }

    public static JSONObject a(JSONObject response) throws JSONException {
        return NetworkUtils.getFirstJsonObject(response);
    }

    /** What a server response carries: stored values, settings, a string to apply and variables. */
    public static void c(JSONObject response, n_2 sdk) {
        NetworkUtils.saveToPreferences(response, sdk);
    }

    public static void d(JSONObject response, n_2 sdk) {
        NetworkUtils.applyJsonSettings(response, sdk);
    }

    public static void e(JSONObject response, n_2 sdk) {
        NetworkUtils.applyJsonString(response, sdk);
    }

    public static void f(JSONObject response, n_2 sdk) {
        NetworkUtils.applyVariables(response, sdk);
    }

    public static Map<String, String> e(n_2 sdk) {
        return NetworkUtils.buildQueryParams(sdk);
    }

    public static String f(n_2 sdk) {
        return NetworkUtils.getConnectionType(sdk);
    }

    /** The ad server's URLs: main and backup, then the ad and event URLs. */
    public static String g(n_2 sdk) {
        return NetworkUtils.buildPrimaryUrl(sdk);
    }

    public static String h(n_2 sdk) {
        return NetworkUtils.buildFallbackUrl(sdk);
    }

    public static String k(n_2 sdk) {
        return NetworkUtils.buildAdUrl(sdk);
    }

    public static String l(n_2 sdk) {
        return NetworkUtils.buildEventUrl(sdk);
    }
}
