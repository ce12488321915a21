/*
 * Builds and interprets a user-scoped API request whose body is signed with a keyed MAC. getSecret
 * puts the user id, a nonce, a fixed value and a Unix timestamp in seconds into a parameter map,
 * then sorts those values together with host, SDK and service values, joins them into one string
 * and computes a MAC over it with the API secret host as key. The hex MAC is hashed again and
 * stored under a sign key before the map is encoded. parseStatus maps the response code to status
 * numbers and keeps the response text or the code in tag, and parseCode reads a code back from an
 * Integer or JSON text.
 */
package app.sign;

import android.text.TextUtils;

import androidx.browser.trusted.e_2;

import app.async.pool.ParamEncoder;
import codec.StringDecoder;
import app.core.Codecs;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util3.HashUtils;
import app.util3.RequestSigner;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends ApiClient.BaseRequest {
    /**
     * Sent as a parameter, included in the signed values, and appended to several log lines.
     */
    public String userId;

    public SignedRequest(String uid, ResultCallback cb) {
        super(true);
        userId = uid;
        // A null callback is replaced by the base class's NoOpCallback, so callback is never left
        // null.
        if (cb != null) {
            this.callback = cb;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String data) {
        // Null or empty response text gives status 2, the same status used for an unknown code, a
        // missing user code and a JSON error.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(data);
            StringDecoder decoder = Codecs.decoder;
            int rc = obj.getInt(decoder.decode(new byte[]{}, new byte[]{35, -122}));
            // result starts at 1 and stays there only on the code-200 path with a nonempty user
            // code.
            int result = 1;
            if (rc == 200) {
                // On code 200 the nested object must be present, because getJSONObject throws
                // JSONException otherwise, which the catch turns into status 2.
                JSONObject doctor = obj
                        .getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                String userCode = doctor
                        .optString(decoder.decode(new byte[]{}, new byte[]{}));
                // A 200 response without a user code is still a failure: the user id is logged and
                // status 2 returned.
                if (TextUtils.isEmpty(userCode)) {
                    FileLogger.logEvent("",
                            decoder.decode(new byte[]{}, new byte[]{}) + userId);
                    result = 2;
                } else {
                    String deviceId = doctor.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    // A nonempty device id from the response is logged and stored on the shared
                    // ApiClient instance; an empty one leaves the stored id unchanged.
                    if (!TextUtils.isEmpty(deviceId)) {
                        FileLogger.logEvent("",
                                decoder.decode(new byte[]{}, new byte[]{}) + deviceId);
                        ApiClient.instance.setDeviceId(deviceId);
                    }
                    // On success tag keeps the whole response text, while the failure branches
                    // store the integer code; parseCode accepts either form.
                    this.tag = data;
                }
            } else if (rc == 12004) {
                // Code 12004 maps to status 5 and 12053 to status 7, and every other code to 2
                // with the code and user id logged.
                FileLogger.logEvent("",
                        decoder.decode(new byte[]{}, new byte[]{}) + userId);
                this.tag = rc;
                result = 5;
            } else if (rc == 12053) {
                FileLogger.logEvent("",
                        decoder.decode(new byte[]{}, new byte[]{}));
                this.tag = rc;
                result = 7;
            } else {
                FileLogger.logEvent("",
                        decoder.decode(new byte[]{}, new byte[]{}) + rc
                                + decoder.decode(new byte[]{}, new byte[]{}) + userId);
                result = 2;
                this.tag = rc;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // XOR-masked path, decoded in place
        byte[] path = {};
        // The path bytes are XORed with this repeating two-byte key and the resulting text is
        // appended to the base URL.
        byte[] key = {67, 64};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // params becomes the request body: four entries are put here and the signature is added as
        // the last entry.
        HashMap<String, String> params = new HashMap<String, String>();
        StringDecoder decoder = Codecs.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                RequestSigner.generateNonce());
        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                (System.currentTimeMillis() / 1000) + "");
        // Decoded now but used only at the end, as the map key under which the final signature is
        // stored.
        String signKey = decoder.decode(new byte[]{}, new byte[]{});

        // Seven strings are signed: the API host, the SDK value, a fixed string, three parameter
        // values looked up again by name, and the service sign value.
        ArrayList<String> list = new ArrayList<String>();
        list.add(ApiClient.apiHost);
        list.add(CommonsSDK.m());
        list.add(decoder.decode(new byte[]{}, new byte[]{}));
        list.add(params.get(decoder.decode(new byte[]{}, new byte[]{})));
        list.add(params.get(decoder.decode(new byte[]{}, new byte[]{})));
        list.add(params.get(decoder.decode(new byte[]{}, new byte[]{})));
        list.add(AppManager.service.getSignValue());

        // sorted values joined with a masked separator
        Collections.sort(list, new StringComparator());
        String sign = "";
        for (int i = 0; i < list.size(); i++) {
            sign = TextBuilder.newBuilderWith(sign).append(list.get(i)).toString();
            // The separator goes between entries only, so values a, b and c join as a, separator,
            // b, separator, c with nothing after the last.
            if (i != list.size() - 1) {
                byte[] separator = {7};
                byte[] separatorKey = {123, -119};
                for (int k = 0, j = 0; k < 1; k++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    separator[k] ^= separatorKey[j];
                }
                sign = TextBuilder.newBuilderWith(sign).append(new String(separator, StandardCharsets.UTF_8))
                        .toString();
            }
        }
        byte[] suffix = {};
        byte[] suffixKey = {-64, 10};
        for (int i = 0, j = 0; i < 9; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            suffix[i] ^= suffixKey[j];
        }
        e_2.b(new StringBuilder(), new String(suffix, StandardCharsets.UTF_8), sign, "");
        char[] digits = HashUtils.DIGITS;

        // Stays empty if any step of the MAC computation throws, since the catch only prints the
        // message; the empty string then flows into the hash below.
        String signatureHex = "";
        try {
            byte[] algorithm = {};
            byte[] algorithmKey = {-37, 10};
            for (int i = 0, j = 0; i < 10; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                algorithm[i] ^= algorithmKey[j];
            }
            // Mac.getInstance throws NoSuchAlgorithmException for an unknown algorithm name, which
            // lands in the catch below.
            Mac mac = Mac.getInstance(new String(algorithm, StandardCharsets.UTF_8));
            // The key is the API secret host string in the platform default charset; sign.getBytes
            // below uses the same default.
            byte[] keyBytes = ApiClient.apiSecretHost.getBytes();
            byte[] keyAlgorithm = {};
            byte[] keyAlgorithmKey = {-41, -17};
            for (int i = 0, j = 0; i < 10; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                keyAlgorithm[i] ^= keyAlgorithmKey[j];
            }
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes,
                    new String(keyAlgorithm, StandardCharsets.UTF_8));
            mac.init(secretKey);
            byte[] digest = mac.doFinal(sign.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; digest != null && i < digest.length; i++) {
                // Masking with 0xFF maps a signed byte to 0..255 so each byte gives at most two
                // hex digits, and a single digit gets a leading zero: byte -1 becomes ff and byte
                // 10 becomes 0a.
                int bt = digest[i] & 0xFF;
                String s = Integer.toHexString(bt);
                if (s.length() == 1) {
                    sb.append('0');
                }
                sb.append(s);
            }
            signatureHex = sb.toString().toLowerCase();
            System.out.println(signatureHex);
        } catch (Exception e) {
            byte[] prefix = {};
            byte[] prefixKey = {-94, 66};
            for (int i = 0, j = 0; i < 28; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
            }
            System.out.println(
                    new String(prefix, StandardCharsets.UTF_8) + e.getMessage());
        }

        // The value sent is a further hash of the hex MAC, not the MAC itself.
        params.put(signKey, HashUtils.hashStringHex(signatureHex));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no headers of its own by returning null.
        return null;
    }

    /**
     * Returns an Integer unchanged, parses a String as JSON and reads one int field with default
     * 2; null, other types, empty strings and invalid JSON all give 2.
     */
    public static int parseCode(Object raw) {
        if (raw instanceof Integer) {
            return (Integer) raw;
        } else if (raw instanceof String) {
            String s = (String) raw;
            if (TextUtils.isEmpty(s)) {
                return 2;
            }
            try {
                JSONObject obj = new JSONObject(s);
                byte[] name = {};
                byte[] key = {52, -29};
                for (int i = 0, j = 0; i < name.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    name[i] ^= key[j];
                }
                return obj.optInt(new String(name, StandardCharsets.UTF_8), 2);
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
        return 2;
    }
}
