/*
 * Builds a value object for one ad element of a parsed XML tree. parse reads an id from the node's
 * key map, an optional description from a child node's text, and a list of creatives, each built
 * by VastKeyedValue.parse. It also keeps one set of tracking events, taken from the map that
 * AdXmlUtils.parse fills. Any Throwable during parsing is logged through the sdk and turned into a
 * null result, so callers must skip nulls. equals and hashCode compare all four final fields,
 * treating null as an ordinary value.
 */
package com.applovin.impl.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.s_2;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.CryptoTables;

public class VastAd {
    private final String id;
    private final List<VastKeyedValue> creatives;
    private final String description;
    private final Set<TrackingEvent> events;

    @Nullable
    public static VastAd parse(s_2 vastAdXmlNode, VastContext vastContext, n_2 sdk) {
        try {
            // The id comes from the map returned by b(); when that lookup yields null, id stays
            // null and getId reports it as not present.
            String id = vastAdXmlNode.b().get(CryptoTables.decoder.decode(new byte[]{}, new byte[]{53, 83}));

            String description = null;
            // The description node is optional: when c(...) finds none, description stays null.
            s_2 descriptionNode = vastAdXmlNode.c(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            if (descriptionNode != null) {
                description = descriptionNode.c();
            }

            List<s_2> creativesNodes = vastAdXmlNode.a(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            // Presized to the node count because at most one creative is added per node; nodes
            // whose parse returns null are skipped, so the list can be shorter than the node list.
            List<VastKeyedValue> creatives = new ArrayList<>(creativesNodes.size());
            for (s_2 creativesNode : creativesNodes) {
                VastKeyedValue creative = VastKeyedValue.parse(creativesNode, sdk);
                if (creative != null)
                    creatives.add(creative);
            }

            // AdXmlUtils.parse fills this map with event sets grouped by key. Only one key's set
            // is kept, so events is null when that key was never filled.
            Map<String, Set<TrackingEvent>> eventMap = CollectionUtils.map();
            AdXmlUtils.parse(vastAdXmlNode, eventMap, vastContext, sdk);
            Set<TrackingEvent> events = eventMap.get(xor(new byte[]{}, new byte[]{-8, 33}));
            return new VastAd(id, creatives, description, events);
        } catch (Throwable th) {
            sdk.D();
            if (v_2.a()) {
                sdk.D().b(xor(new byte[]{}, new byte[]{-43, -10}), xor(new byte[]{}, new byte[]{-70, 48}), th);
            }
        }
        return null;
    }

    // Decodes a string by XOR-ing its bytes with a repeating key.
    private static String xor(byte[] data, byte[] key) {
        // Works in place: each byte of data is XOR-ed with the key byte at k, and k wraps to 0 at
        // the key's end. A 3-byte input with a 2-byte key uses key indices 0, 1, 0. The caller's
        // array is changed, and the result is read as UTF-8.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Private, so instances come only from parse; the list and set are stored by reference as
     * given, not copied.
     */
    private VastAd(String id, List<VastKeyedValue> creatives, String description, Set<TrackingEvent> events) {
        this.id = id;
        this.creatives = creatives;
        this.description = description;
        this.events = events;
    }

    /**
     * This ad's id, or null if not present.
     */
    public String getId() {
        return id;
    }

    /**
     * This ad's creatives.
     */
    public List<VastKeyedValue> getCreatives() {
        return creatives;
    }

    /**
     * This ad's description, or null if not present.
     */
    public String getDescription() {
        return description;
    }

    /**
     * This ad's events.
     */
    public Set<TrackingEvent> getEvents() {
        return events;
    }

    @NonNull
    @Override
    public String toString() {
        // Puts a decoded label before each field and a quote after each field, then ends with a
        // closing brace.
        return CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + id + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + creatives + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + description + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + events + '\'' +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // VastAd.
        if (o == null || getClass() != o.getClass()) return false;

        final VastAd that = (VastAd) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (creatives != null ? !creatives.equals(that.creatives) : that.creatives != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        return events != null ? events.equals(that.events) : that.events == null;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the same four fields that equals compares, with null counting
        // as 0, which keeps hashCode consistent with equals.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (creatives != null ? creatives.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (events != null ? events.hashCode() : 0);
        return result;
    }

}
