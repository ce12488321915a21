/*
 * Builds up one linear creative across repeated parse calls: a caller can pass in the creative
 * from an earlier call, and the same object is filled further from a new XML node. Size and URI
 * are set only once, and the video config is re-parsed with its prior value. Tracking events keep
 * adding up in the shared set and map through AdXmlUtils.parse. A null node or sdk throws
 * IllegalArgumentException before any work, while any later Throwable is logged and yields null.
 */
package com.applovin.impl.vast;

import android.net.Uri;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.s_2;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.CryptoTables;

public class VastCreative {
    private int width;
    private int height;
    private Uri uri;
    private VastVideoConfig video;
    /**
     * Never reassigned; each parse call adds to this set rather than replacing it.
     */
    private final Set<TrackingEvent> trackers = new HashSet<>();
    /**
     * Event sets keyed by string, filled by AdXmlUtils.parse on every call, so entries from
     * earlier nodes remain.
     */
    private final Map<String, Set<TrackingEvent>> eventTrackers = CollectionUtils.map();

    public static VastCreative parse(s_2 linearXmlNode, VastCreative creative, VastContext vastContext, n_2 sdk) {
        // These checks sit outside the try block, so their exceptions reach the caller instead of
        // becoming a null return.
        if (linearXmlNode == null) {
            throw new IllegalArgumentException(xor(new byte[]{}, new byte[]{-94, 35}));
        }
        if (sdk == null) {
            throw new IllegalArgumentException(xor(new byte[]{}, new byte[]{-98, -92}));
        }

        try {
            // Reuses the passed creative. If a later step in the try fails, the caller's object
            // may already be partly updated even though null is returned.
            VastCreative result = creative != null ? creative : new VastCreative();
            // Size is taken only while both dimensions are still 0, and only when both parsed
            // values are positive. A parsed 640 and 0 leaves the size unset, so a later node can
            // supply it, while a first valid 640 by 360 is never overwritten.
            if (result.width == 0 && result.height == 0) {
                int width = StringUtils.parseInt(linearXmlNode.b().get(xor(new byte[]{}, new byte[]{109, 24})));
                int height = StringUtils.parseInt(linearXmlNode.b().get(xor(new byte[]{}, new byte[]{-93, 99})));

                if (width > 0 && height > 0) {
                    result.width = width;
                    result.height = height;
                }
            }

            // The previous video config is passed in, so VastVideoConfig.parse can extend it
            // rather than start over.
            result.video = VastVideoConfig.parse(linearXmlNode, result.video, sdk);

            // The first node with a valid string sets the URI; once uri is set, later nodes are
            // not consulted for it.
            if (result.uri == null) {
                s_2 iconVideoCompanionAnyResourceNode = linearXmlNode.b(xor(new byte[]{}, new byte[]{95, -78}));

                if (iconVideoCompanionAnyResourceNode != null) {
                    String videoURLString = iconVideoCompanionAnyResourceNode.c();
                    if (StringUtils.isValidString(videoURLString)) {
                        result.uri = Uri.parse(videoURLString);
                    }
                }
            }

            // The child nodes feed the flat trackers set, while the whole node feeds the keyed
            // eventTrackers map; both calls add to what is already there.
            List<s_2> children = linearXmlNode.a(xor(new byte[]{}, new byte[]{71, 20}));
            AdXmlUtils.parse(children, result.trackers, vastContext, sdk);
            AdXmlUtils.parse(linearXmlNode, result.eventTrackers, vastContext, sdk);

            return result;
        } catch (Throwable th) {
            // The error is logged only when v_2.a() is true; execution then falls through to
            // return null.
            sdk.D();
            if (v_2.a()) {
                sdk.D().b(xor(new byte[]{}, new byte[]{29, 67}), xor(new byte[]{}, new byte[]{35, 4}), th);
            }
        }
        return null;
    }

    // Decodes a string by XOR-ing its bytes with a repeating key.
    private static String xor(byte[] data, byte[] key) {
        // Each data byte is XOR-ed in place with the key byte at k, and k wraps at the key's end.
        // The mutated array is returned as a UTF-8 string.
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
     * Private, so instances are made only by parse. All fields start at 0 or null except the two
     * tracker collections, which start empty.
     */
    private VastCreative() {
    }

    /**
     * This creative's URI, or null if not present.
     */
    public Uri getUri() {
        return uri;
    }

    public VastVideoConfig getVideo() {
        return video;
    }

    /**
     * The trackers for this creative.
     */
    public Set<TrackingEvent> getTrackers() {
        return trackers;
    }

    public Map<String, Set<TrackingEvent>> getEventTrackers() {
        return eventTrackers;
    }

    @Override
    public String toString() {
        return CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + width +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + height +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + uri +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + video +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + trackers +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + eventTrackers +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof here, unlike the getClass check in VastAd, so subclass instances can
        // compare equal.
        if (!(o instanceof VastCreative)) return false;

        VastCreative creative = (VastCreative) o;

        if (width != creative.width) return false;
        if (height != creative.height) return false;
        if (uri != null ? !uri.equals(creative.uri) : creative.uri != null) return false;
        if (video != null ? !video.equals(creative.video) : creative.video != null) return false;
        if (trackers != null ? !trackers.equals(creative.trackers) : creative.trackers != null)
            return false;
        return eventTrackers != null ? eventTrackers.equals(creative.eventTrackers) : creative.eventTrackers == null;
    }

    @Override
    public int hashCode() {
        // Combines the six fields that equals compares, using the 31 multiplier and counting null
        // as 0.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + (video != null ? video.hashCode() : 0);
        result = 31 * result + (trackers != null ? trackers.hashCode() : 0);
        result = 31 * result + (eventTrackers != null ? eventTrackers.hashCode() : 0);
        return result;
    }
}
