/*
 * Builds the remote configuration URL and starts the configuration request. isEnabled gates
 * fetchConfig by reading a stored integer flag and requiring a non-empty value from
 * DeviceChecks.getSettingA(); when both hold, fetchConfig wraps the caller's consumer and hands a
 * ConfigRequest to the shared HttpManager. buildConfigUrl separately joins
 * AppConstants.getPrefix() with the same setting value and appends query parameters whose names
 * come from XOR-unmasked byte arrays.
 */
package remote.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.beldetia.common.http.HttpManager;

import app.text.StringUtils2;
import app.share3.AppConstants;
import app.share3.UrlBuilder;
import app.util.DeviceChecks;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ConfigLoader {
    /**
     * Assigned 0 in the static initializer below, which runs once when the class is first used.
     */
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
        byte[] first = {};
        byte[] firstMask = {-72, 103};
        int firstLength = first.length;
        int firstMaskLength = firstMask.length;
        int i = 0;
        int j = 0;
        while (i < firstLength) {
            if (j >= firstMaskLength) {
                j = 0;
            }
            first[i] ^= firstMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(first, charset);
        AppConstants.getPrefix();
        byte[] second = {};
        byte[] secondMask = {50, 7};
        int secondLength = second.length;
        int secondMaskLength = secondMask.length;
        int k = 0;
        int m = 0;
        while (k < secondLength) {
            if (m >= secondMaskLength) {
                m = 0;
            }
            second[k] ^= secondMask[m];
            k++;
            m++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(second, secondCharset);
    }

    /**
     * The setting argument only decides the second parameter's value: 1 gives "true", and anything
     * else gives "false".
     */
    public static String buildConfigUrl(int setting) {
        String url = AppConstants.getPrefix() + DeviceChecks.getSettingA();
        boolean enabled = setting == 1;
        UrlBuilder urlBuilder = new UrlBuilder();
        byte[] firstName = {};
        byte[] firstMask = {-109, -88};
        int i = 0;
        int j = 0;
        // Runs a fixed number of positions with the mask index wrapping at 2, XOR-ing the name
        // bytes in place before they are read as UTF-8.
        while (i < 6) {
            if (j >= 2) {
                j = 0;
            }
            firstName[i] ^= firstMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String firstKey = new String(firstName, charset);
        // The first parameter is always put with the literal value "false".
        urlBuilder.params.put(firstKey, "false");
        byte[] secondName = {};
        byte[] secondMask = {22, -14};
        int k = 0;
        int m = 0;
        while (k < 8) {
            if (m >= 2) {
                m = 0;
            }
            secondName[k] ^= secondMask[m];
            k++;
            m++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        String secondKey = new String(secondName, secondCharset);
        String enabledValue = "" + enabled;
        urlBuilder.params.put(secondKey, enabledValue);
        // Parameters are appended in the iteration order of urlBuilder.params, one
        // appendQueryParam call each, each call returning the extended URL.
        for (Map.Entry<String, String> entry : urlBuilder.params.entrySet()) {
            url = UrlBuilder.appendQueryParam(url, entry.getKey(), entry.getValue());
        }
        return url;
    }


    public static void fetchConfig(@Nullable Consumer<ConfigResult> callback) {
        // Returns at once, without calling the callback, when isEnabled is false, so a caller
        // waiting on the consumer gets no result then; the consumer itself may be null.
        if (!isEnabled()) {
            return;
        }
        ConfigRequest configRequest = new ConfigRequest(new androidx.core.view.inputmethod.a_2(callback, 5));
        HttpManager.getInstance().execute(configRequest);

    }

    /**
     * True only when the stored flag equals 1 and getSettingA() returns a non-empty string; a
     * missing flag reads as the default 0 and disables fetching.
     */
    public static boolean isEnabled() {
        String firstText = DeviceChecks.firstText;
        byte[] fileName = {};
        byte[] fileMask = {29, 34};
        int i = 0;
        int j = 0;
        while (i < 19) {
            if (j >= 2) {
                j = 0;
            }
            fileName[i] ^= fileMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String file = new String(fileName, charset);
        byte[] keyName = {};
        byte[] keyMask = {-86, -58};
        int k = 0;
        int m = 0;
        while (k < 7) {
            if (m >= 2) {
                m = 0;
            }
            keyName[k] ^= keyMask[m];
            k++;
            m++;
        }
        Charset keyCharset = StandardCharsets.UTF_8;
        return StringUtils2.getInt(file, new String(keyName, keyCharset), 0) == 1
                && (!TextUtils.isEmpty(DeviceChecks.getSettingA()));
    }
}
