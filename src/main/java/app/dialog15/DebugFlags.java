package app.dialog15;

import java.util.Collection;

import app.crypto.XorCodec;

/** The app's debug and test switches (all off in a release build), its shared decoders and small text checks. */
public class DebugFlags {

    public static boolean enabled;
    public static boolean debug;
    public static final boolean DEBUG = false;
    public static boolean debugEnabled;
    public static boolean verboseEnabled;
    public static boolean isDebug;
    public static boolean debugMode;
    public static boolean isDebugMode;
    public static boolean testMode;
    public static boolean isTest;
    public static boolean isTestEnv;
    public static boolean reviewMode;
    public static boolean localPaths;
    public static boolean defaultValue;
    public static boolean INTEL1;

    public static final XorCodec codec = new XorCodec();
    public static final XorCodec encoder = new XorCodec();
    public static final XorCodec xorCodec = new XorCodec();
    public static final XorCodec keyTypeD = new XorCodec();
    public static final XorCodec stringDecoder = new XorCodec();

    /** Hosts whose certificates the debug build accepts without the hostname check; empty by default. */
    public static final java.util.List<String> trustedHosts = new java.util.ArrayList<>();

    public static java.util.List<String> getTrustedHosts() {
        return trustedHosts;
    }

    public static XorCodec getEncoder() {
        return encoder;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    // the cached value is missing, so it is read again
    public static boolean shouldRefresh(String cached) {
        return isEmpty(cached);
    }

    // an anchor id that names someone
    public static boolean isValidAnchor(String anchorId) {
        return !isEmpty(anchorId);
    }

    public static boolean isMissing(String text) {
        return isEmpty(text);
    }

    public static boolean isSet(String text) {
        return !isEmpty(text);
    }

    public static boolean isValidTrans(String trans) {
        return !isEmpty(trans);
    }

    // null, empty or only whitespace
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    // the type string stands for the given type number
    public static boolean isFlagSet(String type, int value) {
        return String.valueOf(value).equals(type);
    }

    public static boolean isEnabled(String type, int value) {
        return isFlagSet(type, value);
    }
}
