/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.vast;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.s_2;

import java.util.HashMap;
import java.util.Map;

/** A VAST node read as its attributes (the keys) and its text (the value). */
public class VastKeyedValue {

    private final Map<String, String> attributes;
    private final String value;

    private VastKeyedValue(Map<String, String> attributes, String value) {
        this.attributes = attributes;
        this.value = value;
    }

    /** The node's attributes and text, or null if it holds neither. */
    public static VastKeyedValue parse(s_2 node, n_2 sdk) {
        if (node == null || (node.b().isEmpty() && node.c().isEmpty())) {
            return null;
        }
        return new VastKeyedValue(new HashMap<>(node.b()), node.c());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VastKeyedValue)) return false;
        VastKeyedValue that = (VastKeyedValue) o;
        return attributes.equals(that.attributes) && value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return 31 * attributes.hashCode() + value.hashCode();
    }
}
