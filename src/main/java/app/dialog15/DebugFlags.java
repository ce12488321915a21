package app.dialog15;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import android.util.Base64;

import app.crypto.XorCodec;
import codec.StringDecoder;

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
    /** The LiveData of the latest game-room request, kept for inspection while debugging. */
    public static androidx.lifecycle.LiveData<?> lastLiveData;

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

    // a gift sent to all seats plays only when it names its receivers
    public static boolean isEnabledFor(Collection<?> receivers) {
        return !isEmpty(receivers);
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

    /**
     * Encrypts text with the given cipher, key and IV and returns it Base64-encoded, the counterpart of
     * AppUtils.decryptBase64; null when the cipher cannot be set up.
     */
    public static String sign(String text, String algorithm, String transformation, String keyText, String ivText) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(keyText.getBytes(StandardCharsets.UTF_8), algorithm),
                    new IvParameterSpec(ivText.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final DebugFlags INSTANCE = new DebugFlags();

    /** The switches set for the signed-in account, and when it signed in. */
    public final Set<String> flags = new HashSet<>();
    public long timestamp;

    public static DebugFlags getInstance() {
        return INSTANCE;
    }

    public static DebugFlags obtain() {
        return INSTANCE;
    }

    /** A new sign-in: the switches of the previous account are dropped. */
    public synchronized void reset() {
        flags.clear();
    }

    public synchronized void setTimestamp(long time) {
        timestamp = time;
    }

    // the card is hidden when its key names the given type
    public static boolean isHidden(String key, int type) {
        return isFlagSet(key, type);
    }

    /** Compatibility forms folded (so a full-width space becomes a plain one) and invisible format characters left out. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String folded = Normalizer.normalize(text, Normalizer.Form.NFKC);
        StringBuilder builder = new StringBuilder(folded.length());
        for (int i = 0; i < folded.length(); i++) {
            char ch = folded.charAt(i);
            if (Character.getType(ch) != Character.FORMAT) {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    /** normalize, then trimmed, so text of spaces only becomes empty. */
    public static String normalizeText(String text) {
        return normalize(text).trim();
    }

    /** A name as it may be saved or shown: never null, without control characters, trimmed. */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            builder.append(Character.isISOControl(ch) ? ' ' : ch);
        }
        return builder.toString().trim();
    }

    public static String format(String text) {
        return sanitize(text);
    }

    /** The SELECT of all columns of table, under alias when one is given. */
    public static String buildSelect(String table, String alias) {
        StringBuilder builder = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (alias != null) {
            builder.append(' ').append(alias);
        }
        return builder.append(' ').toString();
    }

    /** Appends the decoded text to nameBuilder and hands nameBuilder on; builder is left as it is. */
    public static StringBuilder decodeAndFlush(StringDecoder decoder, byte[] data, byte[] key, StringBuilder nameBuilder, StringBuilder builder) {
        return nameBuilder.append(decoder.decode(data, key));
    }

    /** A value of the shared-settings provider read back by its type code: 1 int, 2 long, 3 text, 4 boolean, 5 float, 6 double. */
    public static Object parseValue(int type, String value) {
        try {
            switch (type) {
                case 1:
                    return Integer.valueOf(value);
                case 2:
                    return Long.valueOf(value);
                case 3:
                    return value;
                case 4:
                    return Boolean.valueOf(value);
                case 5:
                    return Float.valueOf(value);
                case 6:
                    return Double.valueOf(value);
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
