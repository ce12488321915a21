/*
 * Task that builds an ad object from an ad JSON object, a second JSON object and a zone, then
 * hands a follow-on d_2 task to this.b.V().a with an o_2.a_2 value. run() reads two boolean flags
 * from the ad JSON, with defaults false and true, and sets them on that task. The o_2.a_2 value is
 * h by default, or f or g for regular or incentivized interstitial ads when setting br is on.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

class s_2 extends a_2
{
    /**
     * Ad JSON: the first argument to the ad constructor and the source of both flags read in
     * run().
     */
    private final JSONObject a;
    private final AppLovinAdLoadListener f;
    /**
     * Second JSON object, passed unchanged to the ad constructor.
     */
    private final JSONObject e;
    private final com.applovin.impl.sdk.ad.b_2 g;

    public s_2(final JSONObject adJson, final JSONObject wrapperJson, final com.applovin.impl.sdk.ad.b_2 zone, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
        super(taskName(), sdk);
        this.a = adJson;
        this.e = wrapperJson;
        this.g = zone;
        this.f = listener;
    }

    // Static so the task name can be decoded before the superclass constructor runs.
    private static String taskName() {
        final byte[] name = {};
        final byte[] mask = {95, 8};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            name[i] ^= mask[k];
        }
        return new String(name, StandardCharsets.UTF_8);
    }

    @Override
    public void run() {
        if (com.applovin.impl.sdk.v_2.a()) {
            final byte[] message = {};
            final byte[] mask = {-27, -12};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                message[i] ^= mask[k];
            }
            this.d.b(this.c, new String(message, StandardCharsets.UTF_8));
        }
        final com.applovin.impl.sdk.ad.a_2 ad = new com.applovin.impl.sdk.ad.a_2(this.a, this.e, this.g, this.b);
        final byte[] loadedName = {};
        final byte[] loadedMask = {-4, -48};
        for (int i = 0, k = 0; i < loadedName.length; i++, k++) {
            if (k >= loadedMask.length) {
                k = 0;
            }
            loadedName[i] ^= loadedMask[k];
        }
        // Defaults to false when the key is missing.
        final boolean adLoaded = JsonUtils.getBoolean(this.a, new String(loadedName, StandardCharsets.UTF_8), Boolean.FALSE);
        final byte[] cachedName = {};
        final byte[] cachedMask = {81, 73};
        for (int i = 0, k = 0; i < cachedName.length; i++, k++) {
            if (k >= cachedMask.length) {
                k = 0;
            }
            cachedName[i] ^= cachedMask[k];
        }
        // Defaults to true, the opposite of the flag above, so an absent key leaves this flag on.
        final boolean adCached = JsonUtils.getBoolean(this.a, new String(cachedName, StandardCharsets.UTF_8), Boolean.TRUE);
        final d_2 task = new d_2(ad, this.b, this.f);
        // Both flags are set before the task is handed off, because the hand-off is the last step
        // of run().
        task.a(adCached);
        task.b(adLoaded);
        // h is kept unless setting br is on and the ad matches one of the two size and type pairs;
        // an incentivized interstitial with br off still gets h.
        o_2.a_2 queuePriority = o_2.a_2.h;
        if (this.b.a(com.applovin.impl.sdk.c.b_2.br).booleanValue()) {
            if (ad.getSize() == AppLovinAdSize.INTERSTITIAL && ad.getType() == AppLovinAdType.REGULAR) {
                queuePriority = o_2.a_2.f;
            }
            else if (ad.getSize() == AppLovinAdSize.INTERSTITIAL && ad.getType() == AppLovinAdType.INCENTIVIZED) {
                queuePriority = o_2.a_2.g;
            }
        }
        this.b.V().a(task, queuePriority);
    }
}
