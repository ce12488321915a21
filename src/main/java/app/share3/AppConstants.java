/*
 * Builds the app's endpoint URLs and named keys from one shared sandbox switch. The static
 * initializer first sets useSandbox from the debug flag and stored preferences, then fixes most
 * URL fields by appending a decoded path to either the stored base URL or getPrefix(). The getters
 * compute their strings on each call, so they follow later changes to useSandbox, while the final
 * fields keep the values built at class load. Each suffix is produced by XORing a byte array
 * against a repeating key and reading the result as UTF-8.
 */
package app.share3;

import app.checklist.UrlConfig;
import strings.Decoders;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.support2.Preferences;
import app.text.TextBuilder;
import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AppConstants {

    /**
     * Public and non-final, so code elsewhere can flip it after class load; the getters follow the
     * new value, but URL fields built in the static block do not.
     */
    public static boolean useSandbox;

    /**
     * Set once in the static block from stored preferences and used as the root of apiUrl, and of
     * getBaseUrl() while in sandbox mode.
     */
    public static final String baseUrl;

    public static final String apiUrl;

    public static final String uploadUrl;

    public static final String configUrl;

    public static String logUrl;

    public static String statUrl;

    public static String reportUrl;

    public static String imageUrl;

    public static String videoUrl;

    public static String downloadUrl;

    public static String pushUrl;

    public static final String fallbackUrl;

    /**
     * Holds a single entry, the default host from UrlConfig, assigned at the end of the static
     * block.
     */
    public static String[] hosts;

    public static final String TAG = xorDecode(new byte[]{}, new byte[]{});

    /**
     * Copied from DebugFlags.debug when the class loads, so later changes to that flag are not
     * seen here.
     */
    public static final boolean isDebug = DebugFlags.debug;

    public static final String value = xorDecode(new byte[]{}, new byte[]{});

    /**
     * Static initializers run in source order, so this runs before the static block assigns
     * useSandbox, while it still holds its default false; getPrefix() therefore takes the
     * UrlConfig.resolve branch even in sandbox builds.
     */
    public static final String messagePrefix = getPrefix();

    /**
     * Like messagePrefix, this runs before useSandbox is assigned, so its prefix always comes from
     * the non-sandbox branch of getPrefix().
     */
    public static final String CAPTCHA_VERIFY_URL = new StringBuilder().append(getPrefix())
            .append(xorDecode(new byte[]{}, new byte[]{})).toString();

    static {
        byte[] bs = {};
        XorCodec decoderB = Decoders.decoderB;
        decoderB.decode(bs, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{},
                new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{},
                new byte[]{});
        decoderB.decode(new byte[]{},
                new byte[]{});
        decoderB.decode(new byte[]{},
                new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{},
                new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});
        decoderB.decode(new byte[]{}, new byte[]{});

        boolean debug = DebugFlags.debug;
        // Outside debug builds this is the false debug flag itself, so sandbox mode is only
        // possible in debug builds. There the stored preference decides, and an unset preference
        // means sandbox mode is on.
        useSandbox = debug ? Preferences.getInstance(AppManager.application).getBoolean(Preferences.sandboxKey, true) : debug;
        // baseUrl must be assigned before apiUrl below, which starts its builder from it.
        baseUrl = Preferences.getInstance(AppManager.application).getString();

        // Unlike the URLs that follow, apiUrl is rooted at the stored base URL rather than at
        // getPrefix().
        apiUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                TextBuilder.newBuilderWith(baseUrl));

        // useSandbox is already set at this point, so getPrefix() here and in the later URL fields
        // returns the mode-specific prefix, unlike messagePrefix above.
        uploadUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        getPrefix();
        decoderB.decode(new byte[]{}, new byte[]{});

        configUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        logUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        statUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        reportUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        getBaseUrl();
        decoderB.decode(new byte[]{},
                new byte[]{});

        imageUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        videoUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        downloadUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        pushUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getPrefix()));

        // Rooted at getBaseUrl(), which gives the stored baseUrl in sandbox mode and UrlConfig's
        // default URL otherwise.
        fallbackUrl = TextBuilder.appendXorCodec(decoderB,
                new byte[]{}, new byte[]{},
                new StringBuilder().append(getBaseUrl()));

        hosts =
                new String[]{
                        UrlConfig.getDefaultHost()
                };
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // XOR is applied to data in place, so the caller's array is changed. The key index k wraps
        // to 0 when it reaches the key length. With data of length 5 and a key of length 2, k runs
        // 0,1,0,1,0. A non-empty data array with an empty key fails on key[0] with an
        // ArrayIndexOutOfBoundsException.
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
     * Reads useSandbox on every call, so the result follows the current mode rather than the mode
     * at class load.
     */
    public static String getBaseUrl() {
        return useSandbox ? baseUrl :
                UrlConfig.getDefaultUrl();
    }

    public static String getAgentName() {
        // The boolean from A() chooses which of two decoded suffixes goes after the current
        // prefix; both branches share the same prefix.
        return CommonsSDK.A() ?
                new StringBuilder()
                        .append(getPrefix())
                        .append(xorDecode(new byte[]{}, new byte[]{40, 97}))
                        .toString() :
                new StringBuilder().append(getPrefix())
                        .append(xorDecode(new byte[]{}, new byte[]{-55, -70}))
                        .toString();
    }

    public static String getKeyName() {
        return new StringBuilder().append(getPrefix())
                .append(xorDecode(new byte[]{}, new byte[]{-18, -47}))
                .toString();
    }

    /**
     * Builds on getKeyName(), so the result is the prefix, then the key-name suffix, then this
     * method's own suffix.
     */
    public static String getSignKey() {
        return new StringBuilder().append(getKeyName())
                .append(xorDecode(new byte[]{}, new byte[]{-3, 104}))
                .toString();
    }

    public static String getTokenKey() {
        return new StringBuilder().append(getPrefix())
                .append(xorDecode(new byte[]{}, new byte[]{108, -110}))
                .toString();
    }

    public static String getSecretName() {
        return new StringBuilder().append(getPrefix())
                .append(xorDecode(new byte[]{}, new byte[]{-72, -40}))
                .toString();
    }

    public static String getIdKey() {
        return new StringBuilder().append(getPrefix())
                .append(xorDecode(new byte[]{}, new byte[]{16, -67}))
                .toString();
    }

    /**
     * The third part is added only in sandbox mode. Outside it, an empty string is appended,
     * leaving just the prefix and the first suffix.
     */
    public static String getDebugSuffix() {
        return new StringBuilder().append(getPrefix())
                .append(xorDecode(new byte[]{}, new byte[]{43, 23}))
                .append(useSandbox ?
                        xorDecode(new byte[]{}, new byte[]{17, -119}) :
                        "")
                .toString();
    }

    /**
     * Sandbox mode returns UrlConfig.sandboxPrefix directly. Otherwise keyTypeB is passed through
     * UrlConfig.resolve, which is what sets this apart from getDefaultPrefix().
     */
    public static String getPrefix() {
        return useSandbox ?
                UrlConfig.sandboxPrefix :
                UrlConfig.resolve(UrlConfig.keyTypeB);
    }

    /**
     * Returns UrlConfig.keyTypeB as it stands, without the resolve step that getPrefix() applies,
     * so the two can differ outside sandbox mode.
     */
    public static String getDefaultPrefix() {
        return useSandbox ?
                UrlConfig.sandboxPrefix :
                UrlConfig.keyTypeB;
    }

    /**
     * Rooted at getBaseUrl() rather than getPrefix(), so the sandbox switch picks between the
     * stored base URL and UrlConfig's default URL.
     */
    public static String getHeaderName() {
        return new StringBuilder()
                .append(getBaseUrl())
                .append(xorDecode(
                        new byte[]{}, new byte[]{9, -93}))
                .toString();
    }

    public static String getPathPrefix() {
        return new StringBuilder()
                .append(getPrefix())
                .append(xorDecode(
                        new byte[]{}, new byte[]{44, 112}))
                .toString();
    }

    /**
     * Also rooted at getBaseUrl(), so it changes with sandbox mode the same way getHeaderName()
     * does.
     */
    public static String getVersionKey() {
        return new StringBuilder()
                .append(getBaseUrl())
                .append(xorDecode(
                        new byte[]{}, new byte[]{18, 127}))
                .toString();
    }

    public static String getChannelName() {
        return new StringBuilder()
                .append(getPrefix())
                .append(xorDecode(
                        new byte[]{}, new byte[]{30, 81}))
                .toString();
    }

    public static String getFilePath() {
        return new StringBuilder()
                .append(getPrefix())
                .append(xorDecode(
                        new byte[]{}, new byte[]{125, -102}))
                .toString();
    }
    public static String getSchemeName() {
        return new StringBuilder()
                .append(getPrefix())
                .append(xorDecode(new byte[]{},
                        new byte[]{98, 108}))
                .toString();
    }
    public static String getAuthPath() {
        return new StringBuilder()
                .append(getPrefix())
                .append(xorDecode(
                        new byte[]{}, new byte[]{-118, 79}))
                .toString();
    }

    /**
     * Delegates to UrlConfig on each call; getHelpUrl, getPageUrl and getNoticeUrl all append
     * their paths to this value.
     */
    public static String getWebBaseUrl() {
        return UrlConfig.getWebBaseUrl();
    }

    /**
     * Delegates to UrlConfig on each call with no sandbox check, unlike the prefix-based getters.
     */
    public static String getWebHost() {
        return UrlConfig.getHost();
    }

    public static String getHelpUrl() {
        return new StringBuilder().append(getWebBaseUrl())
                .append(xorDecode(new byte[]{}, new byte[]{}))
                .toString();
    }

    public static String getPageUrl() {
        return new StringBuilder().append(getWebBaseUrl())
                .append(xorDecode(new byte[]{}, new byte[]{}))
                .toString();
    }

    public static String getNoticeUrl() {
        return new StringBuilder().append(getWebBaseUrl())
                .append(xorDecode(new byte[]{}, new byte[]{}))
                .toString();
    }

    /**
     * Limited builds are the sandbox ones.
     */
    public static boolean isLimited() {
        return useSandbox;
    }

    /**
     * Appends first and second to the builder and puts the result under key.
     */
    public static void appendAndPut(StringBuilder builder, String first, String second, java.util.Map<String, String> map, String key) {
        // The builder is changed in place and keeps the appended text, so reusing one builder
        // across calls accumulates earlier values. Map.put replaces any value already stored under
        // key, and a null map throws a NullPointerException.
        map.put(key, builder.append(first).append(second).toString());
    }
}
