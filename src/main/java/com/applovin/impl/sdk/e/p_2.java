/*
 * Turns an ad-server response into a follow-up load task. run reads an array from the response and
 * passes only its first object to a, which picks s_2, r_2 or q_2 by a type string read from that
 * object and queues the chosen task through b.V(). Each of those tasks gets this object as its
 * listener, and this object forwards every adReceived or failedToReceiveAd to the listener g it
 * was built with.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.ad.d_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import org.json.JSONArray;
import org.json.JSONObject;

public class p_2 extends a_2 implements AppLovinAdLoadListener {
    private final JSONObject a;
    private final d_2 e;
    private final b_2 f;
    private final AppLovinAdLoadListener g;

    public p_2(JSONObject response, d_2 adSpec, b_2 adZone, AppLovinAdLoadListener adLoadListener, n_2 sdk) {
        super(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sdk);
        XorCodec codec = CryptoTables.tableI;
        // response and adSpec must be non-null or IllegalArgumentException is thrown; adZone and
        // adLoadListener may be null, and a null listener silently drops all results.
        if (response == null) {
            throw new IllegalArgumentException(codec.decode(new byte[]{}, new byte[]{}));
        } else if (adSpec != null) {
            this.a = response;
            this.e = adSpec;
            this.f = adZone;
            this.g = adLoadListener;
        } else {
            throw new IllegalArgumentException(codec.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * The type string is compared case-insensitively against three fixed values in order. The
     * first and third build a task that is queued at the end, while the second queues what r_2.a
     * returns and returns at once. Any other value logs it and reports -800 with nothing queued.
     */
    private void a(JSONObject adObject) {
        XorCodec codec = CryptoTables.tableI;
        a_2 task;
        String value = JsonUtils.getString(adObject, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        String firstValue = codec.decode(new byte[]{}, new byte[]{});
        if (firstValue.equalsIgnoreCase(value)) {
            if (v_2.a()) {
                d.b(c, codec.decode(new byte[]{}, new byte[]{}));
            }
            task = new s_2(adObject, a, f, this, b);
        } else {
            String secondValue = codec.decode(new byte[]{}, new byte[]{});
            if (secondValue.equalsIgnoreCase(value)) {
                if (v_2.a()) {
                    d.b(c, codec.decode(new byte[]{}, new byte[]{}));
                }
                b.V().a(r_2.a(adObject, a, f, this, b));
                return;
            } else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(value)) {
                if (v_2.a()) {
                    d.b(c, codec.decode(new byte[]{}, new byte[]{}));
                }
                task = new q_2(adObject, a, f, this, b);
            } else {
                if (v_2.a()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(codec.decode(new byte[]{}, new byte[]{})).append(value);
                    d.d(c, sb.toString());
                }
                failedToReceiveAd(-800);
                return;
            }
        }
        b.V().a(task);
    }

    @Override
    public void run() {
        XorCodec codec = CryptoTables.tableI;
        // A missing key yields the empty JSONArray default, so a response without the array takes
        // the no-fill path instead of throwing.
        JSONArray jsonArray = JsonUtils.getJSONArray(this.a, codec.decode(new byte[]{}, new byte[]{}), new JSONArray());
        if (jsonArray.length() > 0) {
            if (v_2.a()) {
                d.b(c, codec.decode(new byte[]{}, new byte[]{}));
            }
            // Only entry 0 is used; a non-object entry falls back to an empty JSONObject, which
            // still goes through the type dispatch in a.
            a(JsonUtils.getJSONObject(jsonArray, 0, new JSONObject()));
            return;
        }
        if (v_2.a()) {
            d.d(c, codec.decode(new byte[]{}, new byte[]{}));
        }
        // The no-fill handling gets the spec's a() and b() values and the raw response before the
        // listener hears code 204.
        Utils.maybeHandleNoFillResponseForPublisher(this.e.a(), this.e.b(), this.a, this.b);
        failedToReceiveAd(204);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // Both callbacks read g into a local and do nothing when no listener was given.
        AppLovinAdLoadListener appLovinAdLoadListener = this.g;
        if (appLovinAdLoadListener != null) {
            appLovinAdLoadListener.adReceived(appLovinAd);
        }
    }

    @Override
    public void failedToReceiveAd(int i) {
        AppLovinAdLoadListener appLovinAdLoadListener = this.g;
        if (appLovinAdLoadListener != null) {
            appLovinAdLoadListener.failedToReceiveAd(i);
        }
    }
}
