/*
 * Holds a base URL and a map of query parameters and renders them as one URL string. When asked,
 * the constructor first fills the shared static CommonsSDK.commonParams map under a lock on
 * CommonsSDK.class. On the first fill it stores the locale, mobile country and network codes, SDK
 * level, model, app version, version code, device info, the device id and, when present, the
 * account id. Later calls refresh only the app version, the locale after a change, and the device
 * id. The common entries are then copied into this instance's params, which toString joins after
 * the base URL. buildQuery separately folds a map into a string in sorted key order.
 */
package app.share3;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import resutil.StringAppender;
import app.process.StringKeys;
import app.service.provider.ProviderFacade;
import app.session4.SessionMonitor;
import app.text.TextBuilder;
import app.util.SettingsStore;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.live.utils.CommonsSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestParams {
    public static String TAG;
    public String baseUrl;
    /**
     * Entries put here after construction overwrite copied common entries that share a key.
     */
    public HashMap<String, String> params = new HashMap<>();

    public RequestParams(String baseUrl, boolean appendCommonParams) {
        this.baseUrl = baseUrl;
        if (appendCommonParams) {
            boolean enabled = CommonsSDK.enabled;
            Map<String, String> commonParams;
            // Locking on CommonsSDK.class makes the emptiness check and the fill one step, so two
            // constructors running at once cannot both run the first-time fill.
            synchronized (CommonsSDK.class) {
                if (CommonsSDK.commonParams == null) {
                    CommonsSDK.commonParams = new HashMap<>();
                }
                SessionMonitor.ensureInitialized();
                Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
                // A non-empty map means the full fill has already run, so this branch only
                // refreshes values that can change while the process lives.
                if (!CommonsSDK.commonParams.isEmpty()) {
                    // already filled: only refresh the values that may change
                    Map<String, String> cached = CommonsSDK.commonParams;
                    byte[] encoded = {};
                    byte[] mask = {59, 117};
                    XorCodec codec = ChatUtils.codec;
                    cached.put(codec.decode(encoded, mask), StringKeys.appVersion);
                    if (CommonsSDK.localeChanged) {
                        CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}),
                                configuration.locale.toLanguageTag());
                        // localeChanged is reset after use, so the language tag is re-read only
                        // once per change.
                        CommonsSDK.localeChanged = false;
                    }
                    String deviceId = SettingsStore.getInstance(AppManager.getAppContext()).getDeviceId();
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}),
                            TextUtils.isEmpty(deviceId) ? "" : deviceId);
                    commonParams = CommonsSDK.commonParams;
                } else {
                    String mcc = "" + configuration.mcc;
                    String languageTag = configuration.locale.toLanguageTag();
                    byte[] encoded = {};
                    byte[] mask = {15, -61};
                    XorCodec codec = ChatUtils.codec;
                    String preset = codec.decode(encoded, mask);
                    String preset2 = codec.decode(new byte[] {}, new byte[] {});
                    String sdkInt = "" + Build.VERSION.SDK_INT;
                    String model = Build.MODEL;
                    String appVersion = StringKeys.appVersion;
                    String mnc = "" + configuration.mnc;
                    String versionCode = "" + CommonsSDK.getVersionCode();
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), languageTag);
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), mcc);
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), preset);
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), preset2);
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), sdkInt);
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), "2");
                    // URLEncoder turns spaces in the model name into plus signs and escapes other
                    // reserved characters.
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), URLEncoder.encode(model));
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}),
                            codec.decode(new byte[] {}, new byte[] {}));
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), appVersion);
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), mnc);
                    CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}), versionCode);
                    // If the charset named by the decoded string is unsupported, the exception is
                    // printed and the device-info entry is left out while the rest of the fill
                    // continues.
                    try {
                        CommonsSDK.commonParams.put(codec.decode(new byte[] {}, new byte[] {}),
                                URLEncoder.encode(CommonsSDK.getDeviceInfo(),
                                        codec.decode(new byte[] {}, new byte[] {})));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String deviceId = SettingsStore.getInstance(AppManager.getAppContext()).getDeviceId();
                    Map<String, String> cached = CommonsSDK.commonParams;
                    byte[] deviceKey = {};
                    byte[] deviceMask = {36, -5};
                    for (int i = 0, k = 0; i < 11; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        deviceKey[i] ^= deviceMask[k];
                    }
                    cached.put(new String(deviceKey, StandardCharsets.UTF_8),
                            TextUtils.isEmpty(deviceId) ? "" : deviceId);
                    // The account entry is added only when an account id exists at the first fill;
                    // the refresh branch never adds it later.
                    if (!TextUtils.isEmpty(ProviderFacade.getAccountId())) {
                        Map<String, String> cached2 = CommonsSDK.commonParams;
                        byte[] accountKey = {};
                        byte[] accountMask = {65, -113};
                        for (int i = 0, k = 0; i < 5; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            accountKey[i] ^= accountMask[k];
                        }
                        cached2.put(new String(accountKey, StandardCharsets.UTF_8), ProviderFacade.getAccountId());
                    }
                    commonParams = CommonsSDK.commonParams;
                }
            }
            // Copying entry by entry puts every common key into this request's own map.
            if (commonParams != null && commonParams.size() > 0) {
                for (String key : commonParams.keySet()) {
                    String value = commonParams.get(key);
                    this.params.put(key, value);
                }
            }
        }

    }

    @Override
    public String toString() {
        Set<String> params = this.params.keySet();
        StringBuilder result = new StringBuilder();
        result.append(this.baseUrl);
        // With no parameters nothing follows baseUrl, not even the separator.
        if (params != null && params.size() > 0) {
            byte[] separator = {-22};
            byte[] separatorMask = {-43, 42};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                separator[i] ^= separatorMask[k];
            }
            result.append(new String(separator, StandardCharsets.UTF_8));

            // HashMap iteration order is unspecified, so pair order in the output can vary;
            // buildQuery sorts its keys instead.
            for (String key : params) {
                String value = this.params.get(key);
                // Each pair is built as key, a decoded one-byte joiner, then value, and
                // StringAppender.appendNonNullString writes it into result.
                StringBuilder pair = TextBuilder.newBuilderWith(key);
                byte[] assign = {-71};
                byte[] assignMask = {-124, -40};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    assign[i] ^= assignMask[k];
                }
                StringBuilder keyWithAssign = pair.append(new String(assign, StandardCharsets.UTF_8));
                // Null values become "", so the pair still renders as the key with an empty value.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                StringAppender.appendNonNullString(keyWithAssign, value, result);
                byte[] delimiter = {-38};
                byte[] delimiterMask = {-4, -49};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    delimiter[i] ^= delimiterMask[k];
                }
                // A one-byte delimiter follows every pair, including the last.
                result.append(new String(delimiter, StandardCharsets.UTF_8));
            }

            // Deleting the final character strips the trailing delimiter left by the last pair.
            if (result.length() > 0) {
                result.deleteCharAt(result.length() - 1);
            }
        }

        return result.toString();
    }

    public static String buildQuery(HashMap<String, String> params) {
        String query = "";
        // Keys are visited in the order NetworkUtil.sortKeys returns, and each value is
        // URL-decoded (a plus becomes a space, %2F a slash) before being folded into the running
        // string. An empty map yields "".
        for (String key : NetworkUtil.sortKeys(params.keySet())) {
            query = androidx.appcompat.view.menu.a_2.l(query, key, URLDecoder.decode(params.get(key)));
        }

        return query;
    }

    static {
        byte[] encoded = {};
        byte[] mask = {18, -110};
        // The mask index wraps at mask.length, so byte i is XORed with mask[i % 2]; TAG is set
        // only here.
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        TAG = new String(encoded, StandardCharsets.UTF_8);
    }
}
