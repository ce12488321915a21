/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview;

import android.view.Gravity;

import org.json.JSONObject;

/** Where a full-screen ad's web content stands and how it fades in and out, as the ad says. */
public class s_2 {

    private final JSONObject settings;

    public s_2(JSONObject settings) {
        this.settings = settings != null ? settings : new JSONObject();
    }

    /** Width, in percent of the parent. */
    public int a() {
        return settings.optInt("w", 100);
    }

    /** Height, in percent of the parent. */
    public int b() {
        return settings.optInt("h", 100);
    }

    /** Margin, in dp. */
    public int c() {
        return settings.optInt("margin", 0);
    }

    /** Gravity in the parent. */
    public int d() {
        return settings.optInt("gravity", Gravity.CENTER);
    }

    /** How long fading in takes, in milliseconds. */
    public long g() {
        return settings.optLong("fade_in_duration_ms", 0);
    }

    /** How long fading out takes, in milliseconds. */
    public long h() {
        return settings.optLong("fade_out_duration_ms", 0);
    }

    /** After how many seconds it fades in; 0 shows it at once. */
    public float i() {
        return (float) settings.optDouble("fade_in_delay_seconds", 0);
    }

    /** After how many seconds it fades out; 0 keeps it. */
    public float j() {
        return (float) settings.optDouble("fade_out_delay_seconds", 0);
    }
}
