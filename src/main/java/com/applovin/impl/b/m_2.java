/*
 * Fills placeholder tokens in tracking URLs and sends them as network requests, and reads child
 * nodes, attributes and text from s_2 node trees. Tracking events are gathered as k_2 objects,
 * either flat from every node of an e_2 context or grouped by event type, and are later fired
 * through a(Set, long, Uri, f_2, n_2). That method turns each event URL into a request by calling
 * a(String, long, Uri, f_2, n_2), which substitutes a result code, an optional playback time, an
 * optional media URI, a random number and the current date. The formatter a and the generator b
 * are built once when the class loads and are shared by every call. Several public methods throw
 * IllegalArgumentException for a null sdk or node, while the collection helpers only log null
 * inputs and return.
 */
package com.applovin.impl.b;

import android.net.Uri;
import android.webkit.URLUtil;

import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.s_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinAdLoadListener;

import app.crypto.Strings;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class m_2 {

    /**
     * Shared date formatter built from the decoded pattern with Locale.US, so digits and month
     * names do not depend on the device locale; b() resets its time zone before each use.
     */
    private static final DateFormat a;
    /**
     * One generator seeded at class load and reused for every cache-busting number, so values
     * differ between calls without a new Random each time.
     */
    private static final Random b;

    static {
        // strings are XOR-decoded in place with a repeating key
        byte[] data = {};
        byte[] key = {-30, -86};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        String format = new String(data, StandardCharsets.UTF_8);
        a = new SimpleDateFormat(format, Locale.US);

        // Seeding from the wall clock gives a different sequence on each process start.
        long seed = System.currentTimeMillis();
        b = new Random(seed);
    }

    /**
     * Returns null instead of throwing for both an invalid base URL and any failure while
     * substituting, so callers such as the firing loop can simply skip a null result.
     */
    public static Uri a(String baseUrl, long playbackPosition, Uri mediaUri, f_2 result, com.applovin.impl.sdk.n_2 sdk) {
        if (!URLUtil.isValidUrl(baseUrl)) {
            sdk.D();
            if (v_2.a()) {
                v_2 logger = sdk.D();
                byte[] data = {};
                byte[] key = {101, 60};
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= key[i % key.length];
                }
                String tag = new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {-41, -112};
                for (int i = 0; i < data2.length; i++) {
                    data2[i] ^= key2[i % key2.length];
                }
                logger.e(tag, new String(data2, StandardCharsets.UTF_8));
            }
            return null;
        }

        try {
            // The code from result.a() replaces two different tokens, so either spelling in the
            // template gets the same value.
            String indexValue = Integer.toString(result.a());
            byte[] data = {};
            byte[] key = {23, -99};
            Strings decoder = CryptoTables.DEFAULT;
            String processedUrl = baseUrl.replace(decoder.decode(data, key), indexValue)
                    .replace(decoder.decode(new byte[]{}, new byte[]{}), indexValue);

            // Zero is accepted here but a(long) turns any value that is not positive into its
            // fallback string, while a negative position leaves the token in the URL untouched.
            if (playbackPosition >= 0) {
                String contentTimestamp = a(playbackPosition);
                processedUrl = processedUrl.replace(decoder.decode(new byte[]{}, new byte[]{}), contentTimestamp);
            }

            // Without a media URI the token stays in the URL as written.
            if (mediaUri != null) {
                String deviceData = mediaUri.toString();
                processedUrl = processedUrl.replace(decoder.decode(new byte[]{}, new byte[]{}), deviceData);
            }

            // Cache buster and date are always substituted, fresh on every call, so two firings of
            // one event produce different URLs.
            String cacheBuster = a();
            processedUrl = processedUrl.replace(decoder.decode(new byte[]{}, new byte[]{}), cacheBuster);

            String dateString = b();
            processedUrl = processedUrl.replace(decoder.decode(new byte[]{}, new byte[]{}), dateString);

            return Uri.parse(processedUrl);
        } catch (Throwable th) {
            sdk.D();
            if (v_2.a()) {
                v_2 logger2 = sdk.D();
                byte[] data3 = {};
                byte[] key3 = {-69, -26};
                for (int i = 0; i < data3.length; i++) {
                    data3[i] ^= key3[i % key3.length];
                }
                String tag2 = new String(data3, StandardCharsets.UTF_8);
                StringBuilder append = new StringBuilder();
                byte[] data4 = {};
                byte[] key4 = {-66, 18};
                for (int i = 0; i < data4.length; i++) {
                    data4[i] ^= key4[i % key4.length];
                }
                String args = new String(data4, StandardCharsets.UTF_8);
                logger2.b(tag2, TextBuilder.concat(append, args, baseUrl), th);
            }
            return null;
        }
    }

    /**
     * True when the node has a child under the decoded name; a null node is treated as a caller
     * error and throws.
     */
    public static boolean b(s_2 node) {
        if (node != null) {
            byte[] data = {};
            byte[] key = {-99, -116};
            for (int i = 0; i < data.length; i++) {
                data[i] ^= key[i % key.length];
            }
            String nodeName = new String(data, StandardCharsets.UTF_8);
            return node.c(nodeName) != null;
        }
        byte[] data2 = {};
        byte[] key2 = {32, 122};
        for (int i = 0; i < data2.length; i++) {
            data2[i] ^= key2[i % key2.length];
        }
        String argument = new String(data2, StandardCharsets.UTF_8);
        throw new IllegalArgumentException(argument);
    }

    /**
     * Builds one flat set from every node in the context: a first named child is preferred as the
     * container, a second one is the fallback, and if neither exists the node's own children under
     * the decoded name are used. Entries are k_2 objects, so duplicates collapse as far as their
     * equality allows. A null context gives null, which a(Set, long, Uri, f_2, n_2) treats like an
     * empty set.
     */
    private static Set<k_2> a(e_2 vastContext, com.applovin.impl.sdk.n_2 sdk) {
        if (vastContext != null) {
            List<s_2> nodes = vastContext.b();
            Set<k_2> trackingEventSet = new HashSet<>(nodes.size());
            for (s_2 node : nodes) {
                Strings decoder = CryptoTables.DEFAULT;
                s_2 eventsNode = node.c(decoder.decode(new byte[]{}, new byte[]{}));
                s_2 container = eventsNode != null ? eventsNode :
                        node.c(decoder.decode(new byte[]{}, new byte[]{}));
                // The set is passed in and handed back by the helper, so reassigning keeps the
                // same instance while it grows.
                trackingEventSet = a(trackingEventSet, container != null ? container.a(decoder.decode(new byte[]{}, new byte[]{})) : node.a(decoder.decode(new byte[]{}, new byte[]{})), vastContext, sdk);
            }
            sdk.D();
            if (v_2.a()) {
                v_2 logger = sdk.D();
                Strings decoder = CryptoTables.DEFAULT;
                logger.b(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}) + trackingEventSet.size()
                        + decoder.decode(new byte[]{}, new byte[]{})
                        + trackingEventSet);
            }
            return trackingEventSet;
        }
        return null;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds for the decoded format; for 3725
     * seconds, hours is 1, minutes is 62 % 60 = 2 and seconds is 3725 % 60 = 5. Hours are not
     * wrapped, so 90000 seconds gives 25 hours.
     */
    private static String a(long totalSeconds) {
        if (totalSeconds > 0) {
            long hours = TimeUnit.SECONDS.toHours(totalSeconds);

            // TimeUnit.MINUTES.toSeconds(1) is 60, so this keeps minutes within 0 to 59.
            long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds) % TimeUnit.MINUTES.toSeconds(1);

            long seconds = totalSeconds % TimeUnit.MINUTES.toSeconds(1);

            Locale locale = Locale.US;
            byte[] data = {};
            byte[] key = {80, -100};
            for (int i = 0; i < data.length; i++) {
                data[i] ^= key[i % key.length];
            }
            String format = new String(data, StandardCharsets.UTF_8);
            return String.format(locale, format, hours, minutes, seconds);
        }
        // Zero and negative values take this fallback string instead of a formatted time.
        byte[] data2 = {};
        byte[] key2 = {15, 7};
        for (int i = 0; i < data2.length; i++) {
            data2[i] ^= key2[i % key2.length];
        }
        return new String(data2, StandardCharsets.UTF_8);
    }

    /**
     * Only the last node of the context is checked, so a match in an earlier node is ignored; an
     * empty node list or a missing child gives null, while a null context throws.
     */
    public static String a(e_2 vastContext) {
        if (vastContext != null) {
            List<s_2> nodes = vastContext.b();
            int size = vastContext.b().size();
            if (size > 0) {
                s_2 lastNode = nodes.get(size - 1);
                byte[] data3 = {};
                byte[] key3 = {71, -37};
                for (int i = 0; i < data3.length; i++) {
                    data3[i] ^= key3[i % key3.length];
                }
                s_2 playableUrlNode = lastNode.c(new String(data3, StandardCharsets.UTF_8));
                if (playableUrlNode != null) {
                    return playableUrlNode.c();
                }
            }
            return null;
        }
        byte[] data4 = {};
        byte[] key4 = {46, 4};
        for (int i = 0; i < data4.length; i++) {
            data4[i] ^= key4[i % key4.length];
        }
        String argument = new String(data4, StandardCharsets.UTF_8);
        throw new IllegalArgumentException(argument);
    }

    /**
     * Reports the failure code to the listener first when one is given, then fires every tracking
     * event from the context with the given result, with no playback time and no media URI.
     */
    public static void a(e_2 vastContext, AppLovinAdLoadListener listener, f_2 result, int errorCode, com.applovin.impl.sdk.n_2 sdk) {
        if (sdk != null) {
            if (listener != null) {
                listener.failedToReceiveAd(errorCode);
            }

            // A null context yields a null set here, and the firing method skips it without
            // sending anything.
            a(a(vastContext, sdk), result, sdk);
            return;
        }
        byte[] data = {};
        byte[] key = {103, -44};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        String errorMessage = new String(data, StandardCharsets.UTF_8);
        throw new IllegalArgumentException(errorMessage);
    }

    /**
     * Groups event nodes by their type attribute into the caller's map, adding to an existing set
     * or creating one on a type's first appearance. The map is changed in place and nothing is
     * returned.
     */
    public static void a(s_2 vastNode, Map<String, Set<k_2>> trackingEvents, e_2 vastContext, com.applovin.impl.sdk.n_2 sdk) {
        if (sdk != null) {
            // Null node or map is logged and skipped rather than thrown, unlike a null sdk below.
            if (vastNode == null) {
                sdk.D();
                if (v_2.a()) {
                    v_2 logger = sdk.D();

                    byte[] data10 = {};
                    byte[] key10 = {20, 103};
                    for (int i = 0; i < data10.length; i++) {
                        data10[i] ^= key10[i % key10.length];
                    }
                    String tag3 = new String(data10, StandardCharsets.UTF_8);

                    byte[] data11 = {};
                    byte[] key11 = {24, -21};
                    for (int i = 0; i < data11.length; i++) {
                        data11[i] ^= key11[i % key11.length];
                    }
                    String message3 = new String(data11, StandardCharsets.UTF_8);
                    logger.e(tag3, message3);
                }
                return;
            }

            if (trackingEvents == null) {
                sdk.D();
                if (v_2.a()) {
                    v_2 logger = sdk.D();
                    byte[] data12 = {};
                    byte[] key12 = {-52, -109};
                    for (int i = 0; i < data12.length; i++) {
                        data12[i] ^= key12[i % key12.length];
                    }
                    String tag4 = new String(data12, StandardCharsets.UTF_8);

                    byte[] data13 = {};
                    byte[] key13 = {50, 76};
                    for (int i = 0; i < data13.length; i++) {
                        data13[i] ^= key13[i % key13.length];
                    }
                    String message4 = new String(data13, StandardCharsets.UTF_8);
                    logger.e(tag4, message4);
                }
                return;
            }

            byte[] data14 = {};
            byte[] key14 = {-59, 84};
            for (int i = 0; i < data14.length; i++) {
                data14[i] ^= key14[i % key14.length];
            }
            String trackingEventsNodeName = new String(data14, StandardCharsets.UTF_8);
            // This lookup goes through b(String) on the node, unlike the c(String) lookups
            // elsewhere; when it finds nothing the method returns with the map unchanged.
            s_2 trackingEventsSource = vastNode.b(trackingEventsNodeName);
            if (trackingEventsSource != null) {
                byte[] data15 = {};
                byte[] key15 = {-107, -65};
                for (int i = 0; i < data15.length; i++) {
                    data15[i] ^= key15[i % key15.length];
                }
                String eventNodeName = new String(data15, StandardCharsets.UTF_8);
                List<s_2> eventNodes = trackingEventsSource.a(eventNodeName);
                if (eventNodes != null) {
                    for (s_2 eventNode : eventNodes) {
                        Map<String, String> attributeMap = eventNode.b();
                        Strings decoder = CryptoTables.DEFAULT;
                        String eventType = attributeMap.get(decoder.decode(new byte[]{}, new byte[]{}));
                        // Nodes with no usable type are logged with their content and left out, so
                        // an event cannot be stored under an empty key.
                        if (StringUtils.isValidString(eventType)) {
                            k_2 trackingEvent = k_2.a(eventNode, vastContext, sdk);
                            // k_2.a can return null for a node it cannot convert; such nodes are
                            // dropped without a log.
                            if (trackingEvent != null) {
                                Set<k_2> urls = trackingEvents.get(eventType);
                                if (urls != null) {
                                    urls.add(trackingEvent);
                                } else {
                                    HashSet<k_2> eventSet = new HashSet<>();
                                    eventSet.add(trackingEvent);
                                    trackingEvents.put(eventType, eventSet);
                                }
                            }
                        } else {
                            sdk.D();
                            if (v_2.a()) {
                                sdk.D().e(decoder.decode(new byte[]{}, new byte[]{}),
                                        decoder.decode(new byte[]{}, new byte[]{}) + eventNode);
                            }
                        }
                    }
                }
            }
            return;
        }

        byte[] data18 = {};
        byte[] key18 = {-54, -79};
        for (int i = 0; i < data18.length; i++) {
            data18[i] ^= key18[i % key18.length];
        }
        String message = new String(data18, StandardCharsets.UTF_8);
        throw new IllegalArgumentException(message);
    }

    /**
     * Adds a k_2 for every node that converts, into the caller's set, with no grouping by type;
     * null list or set is logged and ignored.
     */
    public static void a(List<s_2> eventNodes, Set<k_2> outTrackingEvents, e_2 vastContext, com.applovin.impl.sdk.n_2 sdk) {
        if (sdk != null) {
            if (eventNodes == null) {
                sdk.D();
                if (v_2.a()) {
                    v_2 logger = sdk.D();
                    byte[] data19 = {};
                    byte[] key19 = {-19, 15};
                    for (int i = 0; i < data19.length; i++) {
                        data19[i] ^= key19[i % key19.length];
                    }
                    String tag5 = new String(data19, StandardCharsets.UTF_8);

                    byte[] data20 = {};
                    byte[] key20 = {-116, -126};
                    for (int i = 0; i < data20.length; i++) {
                        data20[i] ^= key20[i % key20.length];
                    }
                    String message5 = new String(data20, StandardCharsets.UTF_8);
                    logger.e(tag5, message5);
                }
                return;
            }

            if (outTrackingEvents == null) {
                sdk.D();
                if (v_2.a()) {
                    v_2 logger = sdk.D();
                    byte[] data21 = {};
                    byte[] key21 = {-128, 111};
                    for (int i = 0; i < data21.length; i++) {
                        data21[i] ^= key21[i % key21.length];
                    }
                    String tag6 = new String(data21, StandardCharsets.UTF_8);

                    byte[] data22 = {};
                    byte[] key22 = {-102, -39};
                    for (int i = 0; i < data22.length; i++) {
                        data22[i] ^= key22[i % key22.length];
                    }
                    String message6 = new String(data22, StandardCharsets.UTF_8);
                    logger.e(tag6, message6);
                }
                return;
            }
            for (s_2 eventNode : eventNodes) {
                k_2 trackingEvent = k_2.a(eventNode, vastContext, sdk);
                if (trackingEvent != null) {
                    outTrackingEvents.add(trackingEvent);
                }
            }
            return;
        }

        byte[] data23 = {};
        byte[] key23 = {9, -64};
        for (int i = 0; i < data23.length; i++) {
            data23[i] ^= key23[i % key23.length];
        }
        String message = new String(data23, StandardCharsets.UTF_8);
        throw new IllegalArgumentException(message);
    }

    /**
     * Builds and sends one request per event; events whose URL fails substitution yield null and
     * are skipped without stopping the loop. A null or empty set sends nothing, but a null sdk
     * still throws.
     */
    public static void a(Set<k_2> trackingEvents, long videoDuration, Uri videoUri, f_2 result, com.applovin.impl.sdk.n_2 sdk) {
        if (sdk != null) {
            if (trackingEvents != null && !trackingEvents.isEmpty()) {
                for (k_2 trackingEvent : trackingEvents) {
                    Uri trackingUrl = a(trackingEvent.b(), videoDuration, videoUri, result, sdk);
                    if (trackingUrl != null) {
                        // The request builder gets the final URL string, and both the builder flag
                        // and the send flag are false.
                        sdk.X().a(com.applovin.impl.sdk.network.h_2.o().c(trackingUrl.toString()).a(false).a(), false);
                    }
                }
            }
            return;
        }
        byte[] databyte = {};
        byte[] keybyte = {111, 0};
        for (int i = 0; i < databyte.length; i++) {
            databyte[i] ^= keybyte[i % keybyte.length];
        }
        String messagechar = new String(databyte, StandardCharsets.UTF_8);
        throw new IllegalArgumentException(messagechar);
    }

    /**
     * Same presence check as b(s_2) but for another decoded child name.
     */
    public static boolean a(s_2 node) {
        if (node != null) {
            byte[] data = {};
            byte[] key = {-69, -30};
            for (int i = 0; i < data.length; i++) {
                data[i] ^= key[i % key.length];
            }
            String childName = new String(data, StandardCharsets.UTF_8);
            return node.c(childName) != null;
        }
        byte[] data2 = {};
        byte[] key2 = {-122, 63};
        for (int i = 0; i < data2.length; i++) {
            data2[i] ^= key2[i % key2.length];
        }
        String message = new String(data2, StandardCharsets.UTF_8);
        throw new IllegalArgumentException(message);
    }

    /**
     * Gives f_2.f only when the ad has neither a non-empty list from b(a_2) nor a usable value
     * from c(a_2); otherwise null. A null ad fails both checks and so gets f_2.f.
     */
    public static f_2 a(a_2 ad) {
        if (!b(ad) && !c(ad)) {
            return f_2.f;
        }
        return null;
    }

    // random eight-digit number
    private static String a() {
        // nextInt(89999999) is 0 to 89999998, so the result spans 10000000 to 99999998 and always
        // has eight digits.
        return Integer.toString(10000000 + b.nextInt(89999999));
    }

    /**
     * Returns the child's text only when it is a valid string, so a missing child and a blank or
     * empty text both give the default; root must not be null.
     */
    public static String a(s_2 root, String childName, String defaultValue) {
        s_2 foundNode = root.b(childName);
        if (foundNode != null) {
            String nodeValue = foundNode.c();
            if (StringUtils.isValidString(nodeValue)) {
                return nodeValue;
            }
        }
        return defaultValue;
    }

    /**
     * Accepts a null list and then returns the set unchanged.
     */
    private static Set<k_2> a(Set<k_2> trackingEvents, List<s_2> nodes, e_2 vastContext, com.applovin.impl.sdk.n_2 sdk) {
        if (nodes != null) {
            for (s_2 node : nodes) {
                k_2 event = k_2.a(node, vastContext, sdk);
                if (event != null) {
                    trackingEvents.add(event);
                }
            }
        }
        return trackingEvents;
    }

    /**
     * Fires with position -1 and no media URI, so the time and URI tokens stay as written.
     */
    public static void a(Set<k_2> trackingEvents, f_2 result, com.applovin.impl.sdk.n_2 sdk) {
        a(trackingEvents, -1, null, result, sdk);
    }

    /**
     * Same as the overload above, with f_2.a as the result code.
     */
    public static void a(Set<k_2> trackingEvents, com.applovin.impl.sdk.n_2 sdk) {
        a(trackingEvents, -1, null, f_2.a, sdk);
    }

    private static String b() {
        // Resetting the zone on every call picks up changes to the device's default zone made
        // after class load, since the formatter is static.
        a.setTimeZone(TimeZone.getDefault());
        return a.format(new Date());
    }

    /**
     * True only when aM() returns an object whose list from a() is non-null and non-empty.
     */
    public static boolean b(a_2 ad) {
        if (ad == null) return false;

        n_2 playback = ad.aM();
        if (playback != null) {
            List<o_2> companions = playback.a();
            return companions != null && !companions.isEmpty();
        }
        return false;
    }

    /**
     * True when aO().b() exists and has either a non-null b() or a valid string from c(); any
     * missing link in the chain gives false.
     */
    public static boolean c(a_2 ad) {
        if (ad == null) return false;

        d_2 creative = ad.aO();
        if (creative != null) {
            i_2 videoConfig = creative.b();
            if (videoConfig != null) {
                return videoConfig.b() != null || StringUtils.isValidString(videoConfig.c());
            }
        }
        return false;
    }
}
