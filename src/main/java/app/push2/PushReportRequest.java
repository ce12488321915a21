/*
 * Builds a push-report HTTP request and handles its reply. The constructor stores the report type,
 * two ids, a keyword, a package name and a callback. getUrl joins a decoded path to the configured
 * base URL. getSecret assembles the parameter string from device and stored values, the request's
 * own fields and a device-info prefix. parseStatus maps the JSON reply to 1 or 2 and, the first
 * time the result is not 1, sets needConfirm and sends this same object again through HttpManager,
 * so needConfirm is the shared state that limits resending to one.
 */
package app.push2;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.checklist.UrlConfig;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.media2.MediaUtils;
import app.media2.ResultCallback;
import app.stats.DeviceInfo2;
import app.stats.PrefsStore;
import app.text.TextBuilder;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.crash.ViewUtils;

import androidx.browser.trusted.e_2;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReportRequest extends BaseRequest {
    /**
     * Assigned once by the static block at class load and passed as the tag to every log and
     * helper call in this class.
     */
    public static final String TAG;
    /**
     * Starts false; parseStatus sets it to true before the single resend, so a second non-success
     * reply is returned without sending again.
     */
    public boolean needConfirm;
    public int type;
    /**
     * Filled from the constructor's tokens argument, while deviceId is filled from urlBase;
     * getSecret appends each of them only when it is non-empty.
     */
    public String userId;
    public String deviceId;
    public String keyword;
    public String packageName;

    static {
        // Repeating-key XOR: each byte of uv is XORed with uk[ki], and ki wraps to 0 past the
        // key's end, so with this two-byte key bytes 0, 2, 4 use uk[0] and bytes 1, 3, 5 use
        // uk[1]; every decode loop in this file follows the same pattern.
        byte[] uk = new byte[]{-32,-14};
        byte[] uv = {};
        int kl = uk.length;
        int vl = uv.length;
        int ki = 0;
        for (int i = 0; i < vl; i++) {
            if (ki >= kl) ki = 0;
            uv[i] = (byte) (uv[i] ^ uk[ki]);
            ki++;
        }
        TAG = new String(uv, StandardCharsets.UTF_8);
    }

    public PushReportRequest(int type, String tokens, String urlBase, String keyword, String packageName, ResultCallback callback) {
        super(false);
        this.type = type;
        this.userId = tokens;
        this.deviceId = urlBase;
        this.keyword = keyword;
        this.packageName = packageName;
        // flag roughly one request in ten
        if (new Random().nextInt(10) == 1) {
            this.reportEnabled = true;
        }
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        StringBuilder builder = new StringBuilder();
        byte[] uk = new byte[]{43,-91};
        byte[] uv = {};
        int kl = uk.length;
        int vl = uv.length;
        int i = 0;
        for (int k = 0; k < vl; k++) {
            if (i >= kl) i = 0;
            uv[k] = (byte) (uv[k] ^ uk[i]);
            i++;
        }
        e_2.b(builder, new String(uv, StandardCharsets.UTF_8), result, TAG);
        // Defaults to 2, so an empty reply or a JSON parse failure both end as 2.
        int ret = 2;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jSONObject = new JSONObject(result);
                uk = new byte[]{126,-40};
                uv = new byte[]{};
                kl = uk.length;
                vl = uv.length;
                i = 0;
                for (int k = 0; k < vl; k++) {
                    if (i >= kl) i = 0;
                    uv[k] = (byte) (uv[k] ^ uk[i]);
                    i++;
                }
                // optInt returns 0 when the field is absent or not numeric, so a reply without the
                // field also maps to 1; only a nonzero value gives 2.
                ret = jSONObject.optInt(new String(uv, StandardCharsets.UTF_8)) == 0 ? 1 : 2;
            }
        } catch (JSONException e) {
            // The exception is only printed; ret stays 2 and the resend below still applies.
            e.printStackTrace();
        }
        // resend once when the response does not report success
        if (!this.needConfirm && ret != 1) {
            this.needConfirm = true;
            HttpManager.getInstance().send(this);
        }
        return ret;
    }

    @Override
    public String getUrl() {
        byte[] uk = new byte[]{113,-8};
        byte[] uv = {};
        int kl = uk.length;
        int vl = uv.length;
        int ki = 0;
        for (int i = 0; i < vl; i++) {
            if (ki >= kl) ki = 0;
            uv[i] = (byte) (uv[i] ^ uk[ki]);
            ki++;
        }
        // The path is appended directly to UrlConfig.getBaseUrl(), so the base must already end in
        // the separator the path expects.
        return UrlConfig.getBaseUrl() + new String(uv, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }

    @Override
    public String getSecret() {
        // Collects the optional segments in a fixed order (second device id, stored preference
        // string, deviceId, userId), each preceded by its decoded key and skipped when empty; the
        // fixed fields follow.
        StringBuilder append = new StringBuilder();
        AppServiceImpl service = (AppServiceImpl) AppManager.service;
        String deviceId2 = service.getDeviceId2();
        String defaultString = "";
        PrefsStore instance = PrefsStore.getInstance(AppManager.application);
        // When PrefsStore has no instance, defaultString stays "" and its segment is left out.
        if (instance != null) {
            defaultString = instance.getDefaultString();
        }
        if (!TextUtils.isEmpty(deviceId2)) {
            byte[] uk = new byte[]{84,-81};
            byte[] uv = {};
            int kl = uk.length;
            int vl = uv.length;
            int ki = 0;
            for (int i = 0; i < vl; i++) {
                if (ki >= kl) ki = 0;
                uv[i] = (byte) (uv[i] ^ uk[ki]);
                ki++;
            }
            append.append(new String(uv, StandardCharsets.UTF_8));
            append.append(deviceId2);
            StringBuilder builder = new StringBuilder();
            byte[] uk2 = new byte[]{92,51};
            byte[] uv2 = {};
            int kl2 = uk2.length;
            int vl2 = uv2.length;
            int ki2 = 0;
            for (int i = 0; i < vl2; i++) {
                if (ki2 >= kl2) ki2 = 0;
                uv2[i] = (byte) (uv2[i] ^ uk2[ki2]);
                ki2++;
            }
            e_2.b(builder, new String(uv2, StandardCharsets.UTF_8), deviceId2, TAG);
        }
        if (!TextUtils.isEmpty(defaultString)) {
            byte[] uk = new byte[]{-29,-52};
            byte[] uv = {};
            int kl = uk.length;
            int vl = uv.length;
            int ki = 0;
            for (int i = 0; i < vl; i++) {
                if (ki >= kl) ki = 0;
                uv[i] = (byte) (uv[i] ^ uk[ki]);
                ki++;
            }
            append.append(new String(uv, StandardCharsets.UTF_8));
            append.append(defaultString);
            StringBuilder builder = new StringBuilder();
            byte[] uk2 = new byte[]{-83,-71};
            byte[] uv2 = {};
            int kl2 = uk2.length;
            int vl2 = uv2.length;
            int ki2 = 0;
            for (int i = 0; i < vl2; i++) {
                if (ki2 >= kl2) ki2 = 0;
                uv2[i] = (byte) (uv2[i] ^ uk2[ki2]);
                ki2++;
            }
            e_2.b(builder, new String(uv2, StandardCharsets.UTF_8), defaultString, TAG);
        }
        if (!TextUtils.isEmpty(this.deviceId)) {
            byte[] uk = new byte[]{-39,51};
            byte[] uv = {};
            int kl = uk.length;
            int vl = uv.length;
            int ki = 0;
            for (int i = 0; i < vl; i++) {
                if (ki >= kl) ki = 0;
                uv[i] = (byte) (uv[i] ^ uk[ki]);
                ki++;
            }
            append.append(new String(uv, StandardCharsets.UTF_8));
            append.append(this.deviceId);
            StringBuilder append2 = new StringBuilder();
            byte[] uk2 = new byte[]{23,47};
            byte[] uv2 = {};
            int kl2 = uk2.length;
            int vl2 = uv2.length;
            int ki2 = 0;
            for (int i = 0; i < vl2; i++) {
                if (ki2 >= kl2) ki2 = 0;
                uv2[i] = (byte) (uv2[i] ^ uk2[ki2]);
                ki2++;
            }
            // The included value, behind a decoded prefix, is also passed to
            // ViewUtils.appendAndSendText under TAG.
            ViewUtils.appendAndSendText(append2.append(new String(uv2, StandardCharsets.UTF_8)), this.deviceId, TAG);
        }
        if (!TextUtils.isEmpty(this.userId)) {
            byte[] uk = new byte[]{97,121};
            byte[] uv = {};
            int kl = uk.length;
            int vl = uv.length;
            int ki = 0;
            for (int i = 0; i < vl; i++) {
                if (ki >= kl) ki = 0;
                uv[i] = (byte) (uv[i] ^ uk[ki]);
                ki++;
            }
            append.append(new String(uv, StandardCharsets.UTF_8));
            append.append(this.userId);
            StringBuilder append3 = new StringBuilder();
            byte[] uk2 = new byte[]{123,-90};
            byte[] uv2 = {};
            int kl2 = uk2.length;
            int vl2 = uv2.length;
            int ki2 = 0;
            for (int i = 0; i < vl2; i++) {
                if (ki2 >= kl2) ki2 = 0;
                uv2[i] = (byte) (uv2[i] ^ uk2[ki2]);
                ki2++;
            }
            ViewUtils.appendAndSendText(append3.append(new String(uv2, StandardCharsets.UTF_8)), this.userId, TAG);
        }
        byte [] encoded = {};
        XorCodec codec = CryptoTables.tableE;
        append.append(codec.decode(encoded, new byte[]{}));
        // type, keyword, packageName and the MediaUtils package name are appended whatever their
        // value; a null keyword or packageName is written as the text null by StringBuilder.
        append.append(this.type);
        append.append(codec.decode(new byte[]{}, new byte[]{}));
        append.append(this.keyword);
        append.append(codec.decode(new byte[]{}, new byte[]{}));
        append.append(this.packageName);
        append.append(codec.decode(new byte[]{}, new byte[]{}));
        append.append(MediaUtils.getPackageName2());
        // Device info goes first, then the accumulated fields, giving the final parameter string.
        StringBuilder newBuilderWith = TextBuilder.newBuilderWith(DeviceInfo2.getDeviceInfo(AppManager.application));
        newBuilderWith.append(append.toString());
        String params = newBuilderWith.toString();
        String tag = TAG;
        StringBuilder append4 = new StringBuilder();
        // The complete parameter string is logged through FileLogger under TAG before it is
        // returned.
        FileLogger.logEvent(tag, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, append4, params));
        return params;
    }
}
