/*
 * Builds a network request that reports a set of identifiers to a server endpoint and reads the
 * server's reply. getUrl appends a fixed endpoint to the configured base URL. getSecret assembles
 * the parameter string from device info, the current user and device IDs, the three IDs given to
 * the constructor, the install time, a mode flag and the package name. parseStatus maps the JSON
 * reply to status 1 or 2. The shared requested flag makes a failed reply re-enqueue the same
 * request at most once.
 */
package app.push2;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.checklist.UrlConfig;
import app.connection.FileLogger;
import app.core3.AppManager;
import codec.StringCodec;
import app.dialog6.AppServiceImpl;
import app.media2.MediaUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.stats.DeviceInfo2;
import app.stats.PrefsStore;
import app.text.TextBuilder;
import app.util.CryptoTables;

import androidx.browser.trusted.e_2;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends ApiClient.BaseRequest {
    /**
     * Used as the tag argument in every logging and send call in this class.
     */
    public static final String keyName;
    /**
     * Starts false and is set by the first failed reply, which limits retries to one.
     */
    public boolean requested;
    /**
     * Mode 2 clears the stored report values and sends id 2; every other mode sends id 1.
     */
    public int mode;
    public String primaryId;
    public String secondaryId;
    public String fallbackId;

    static {
        keyName = xorDecode(new byte[]{}, new byte[]{109, -45});
    }

    public ReportRequest(int mode, String primaryId, String secondaryId, String fallbackId, ResultCallback listener) {
        super(true);
        this.mode = mode;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.fallbackId = fallbackId;
        this.callback = listener;
    }

    // XOR-decodes an obfuscated string over the whole data array.
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    // XOR-decodes the first count bytes of data with a repeating key.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key repeats through the modulo, so with a two-byte key, index 3 uses key[1]; data is
        // changed in place.
        for (int i = 0; i < count; i++) data[i] ^= key[i % key.length];
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String response) {
        e_2.b(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{-30, -116}), response, keyName);
        // Defaults to 2, so an empty reply, unparsable JSON and a nonzero code all count as
        // failure.
        int status = 2;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject obj = new JSONObject(response);
                // optInt returns 0 when the field is absent, so a JSON object without it is
                // treated as success.
                if (obj.optInt(xorDecode(new byte[]{}, new byte[]{57, 1})) == 0) {
                    status = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Send the request once more if the first answer was not a success.
        if (!requested && status == 2) {
            requested = true;
            HttpManager.getInstance().enqueue(this);
        }
        return status;
    }

    @Override
    public String getUrl() {
        String endpoint = xorDecode(new byte[]{}, new byte[]{97, 44});
        StringBuilder urlBuilder = new StringBuilder();
        // No separator is added here, so the endpoint must carry any needed slash.
        urlBuilder.append(UrlConfig.getBaseUrl()).append(endpoint);
        return urlBuilder.toString();
    }

    @Override
    public String getSecret() {
        PrefsStore prefs = PrefsStore.getInstance(AppManager.getAppContext());
        String userId = "";
        String deviceId;
        // Without prefs both user and device IDs stay empty and their segments are skipped below.
        if (prefs != null) {
            userId = ((AppServiceImpl) AppManager.service).getUserId();
            deviceId = prefs.getDeviceId();

            // Clearing happens each time the parameters are built in mode 2, not once per request
            // object.
            if (mode == 2) {
                prefs.putString(PrefsStore.KEY_REPORT_ID, "");
                prefs.putString(PrefsStore.KEY_REPORT_TOKEN, "");
                prefs.putString(PrefsStore.KEY_REPORT_CHANNEL, "");
                prefs.putString(PrefsStore.KEY_REPORT_EXTRA, "");
            }
        } else {
            deviceId = "";
        }

        String commonParams = DeviceInfo2.getDeviceInfo(AppManager.getAppContext());

        StringBuilder strBuilder = new StringBuilder();

        // Each segment is added only when its value is non-empty, as a prefix followed by the raw
        // value.
        if (!TextUtils.isEmpty(userId)) {
            String prefix = xorDecode(new byte[]{}, new byte[]{-98, -119}, 7);
            strBuilder.append(prefix).append(userId);
            e_2.b(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{-118, -50}, 28), userId, keyName);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            String prefix = xorDecode(new byte[]{}, new byte[]{65, 55}, 10);
            strBuilder.append(prefix).append(deviceId);

            e_2.b(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{-64, -8}, 30), deviceId, keyName);
        }
        if (!TextUtils.isEmpty(primaryId)) {
            String prefix = xorDecode(new byte[]{}, new byte[]{-10, 102}, 8);
            strBuilder.append(prefix).append(primaryId);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(xorDecode(new byte[]{}, new byte[]{43, 33}, 29));
            ViewUtils.appendAndSendText(urlBuilder, primaryId, keyName);
        }
        // secondaryId takes precedence; fallbackId is used only when secondaryId is empty, so at
        // most one of them is sent.
        if (!TextUtils.isEmpty(secondaryId)) {
            String prefix = xorDecode(new byte[]{}, new byte[]{-15, -7}, 11);
            strBuilder.append(prefix).append(secondaryId);
            StringBuilder tmpBuilder = new StringBuilder();
            tmpBuilder.append(xorDecode(new byte[]{}, new byte[]{-116, 12}, 32));
            ViewUtils.appendAndSendText(tmpBuilder, secondaryId, keyName);
        } else if (!TextUtils.isEmpty(fallbackId)) {
            String prefix = xorDecode(new byte[]{}, new byte[]{59, 21}, 14);
            strBuilder.append(prefix).append(fallbackId);
            StringBuilder tmpBuilder = new StringBuilder();
            tmpBuilder.append(xorDecode(new byte[]{}, new byte[]{12, -34}, 35));
            ViewUtils.appendAndSendText(tmpBuilder, fallbackId, keyName);
        }

        // Stored in milliseconds and sent in whole seconds, e.g. 1500000000999 becomes 1500000000;
        // missing prefs give 0.
        long installTime = prefs != null ? prefs.getLong(PrefsStore.KEY_INSTALL_TIME, 0L) : 0L;
        StringCodec codec = CryptoTables.codec;
        strBuilder.append(codec.decode(new byte[]{}, new byte[]{})).append(installTime / 1000L);
        int id = (mode == 2) ? 2 : 1;
        TextBuilder.appendXorInt(codec, new byte[]{}, new byte[]{}, strBuilder, id);
        // The device info string goes first, with nothing inserted between it and the built
        // segments.
        String result = commonParams + strBuilder.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(MediaUtils.getPackageName2()).toString();

        // The complete parameter string is logged before being returned.
        FileLogger.logEvent(keyName, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, new StringBuilder(), result));
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
