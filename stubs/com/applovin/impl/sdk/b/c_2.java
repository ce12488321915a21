/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no reward is ever
 * validated by a server.
 */
package com.applovin.impl.sdk.b;

import java.util.Collections;
import java.util.Map;

/** The result of a reward validation: its result code and the parameters that came with it. */
public class c_2 {

    private final String resultCode;
    private final Map<String, String> params;

    private c_2(String resultCode, Map<String, String> params) {
        this.resultCode = resultCode;
        this.params = params;
    }

    public static c_2 a(String resultCode) {
        return a(resultCode, Collections.<String, String>emptyMap());
    }

    public static c_2 a(String resultCode, Map<String, String> params) {
        return new c_2(resultCode != null ? resultCode : "", params != null ? params : Collections.<String, String>emptyMap());
    }

    /** The parameters. */
    public Map<String, String> a() {
        return params;
    }

    /** The result code. */
    public String b() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "RewardValidationResult{code=" + resultCode + ", params=" + params + "}";
    }
}
