/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.vast;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.s_2;

import java.util.HashMap;
import java.util.Map;

/** The video settings of a VAST creative: the attributes of its nodes, the first value read of each kept. */
public class VastVideoConfig {

    private final Map<String, String> values = new HashMap<>();

    /** Adds the node's attributes to the config read so far (a new one if there is none). */
    public static VastVideoConfig parse(s_2 node, VastVideoConfig config, n_2 sdk) {
        VastVideoConfig result = config != null ? config : new VastVideoConfig();
        for (Map.Entry<String, String> entry : node.b().entrySet()) {
            if (!result.values.containsKey(entry.getKey())) {
                result.values.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof VastVideoConfig && values.equals(((VastVideoConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
