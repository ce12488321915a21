/*
 * Sends name, phone and email plus a value from the current user as a signed request, and parses
 * the reply into PetDetails or an ErrorInfo. parseStatus logs the raw reply, rejects empty input,
 * and stores a ResponseHolder in tag for both error codes and success. It returns 1 only when
 * PetDetails.parse yields a value. UserManager.instance.getCurrentUser() is dereferenced in both
 * the constructor and getSecret, so a current user must be set at both times.
 */
package app.request17;

import android.text.TextUtils;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.live.gift.PetDetails;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuadParamRequest extends ApiClient.BaseRequest {

    public static final String signKey;
    public String name, phone, email;

    public static class ErrorInfo {
        public int code;
    }

    /**
     * parseStatus sets details on success or error on a non-200 code, never both in one holder.
     */
    public static class ResponseHolder {
        public PetDetails details;
        public ErrorInfo error;
    }

    static {
        // XOR the obfuscated bytes with the repeating key
        byte[] bArr = {};
        // Even indexes are XORed with the first key byte and odd indexes with the second, then
        // decoded as UTF-8 once per class load.
        byte[] key = {-68, -71};
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte)(bArr[i] ^ key[i % key.length]);
        }
        signKey = new String(bArr, StandardCharsets.UTF_8);
    }

    /**
     * The first argument is not stored; only name, phone and email are kept.
     */
    public QuadParamRequest(String str, String name, String phone, String email) {
        super(true);
        // Read from the current user but not used further
        String baseValue = UserManager.instance.getCurrentUser().baseValue;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        String logTag = signKey;
        StringBuilder sb = new StringBuilder();
        byte[] prefix = {};
        XorCodec codec = CryptoTables.tableL;
        // Logging happens before the empty check, so every reply, including an empty one, is
        // recorded under signKey.
        FileLogger.logEvent(logTag, TextBuilder.decodeAndAppend(codec, prefix, new byte[]{}, sb, response));

        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            ResponseHolder holder = new ResponseHolder();

            int code = root.optInt(codec.decode(new byte[]{}, new byte[]{}));

            // Error replies are handled first: a holder with the error code is stored in tag and 2
            // is returned.
            if (code != 200) {
                ErrorInfo error = new ErrorInfo();
                error.code = root.optInt(codec.decode(new byte[]{}, new byte[]{}));
                root.optString(codec.decode(new byte[]{}, new byte[]{}));
                holder.error = error;
                this.tag = holder;
                return 2;
            }

            String resultKey = codec.decode(new byte[]{}, new byte[]{});
            JSONObject dataObj = root.optJSONObject(resultKey);
            // A 200 reply without the result object returns 2 and leaves tag as it was.
            if (dataObj == null) {
                return 2;
            }

            PetDetails details = PetDetails.parse(dataObj);
            if (details != null) {
                holder.details = details;
                this.tag = holder;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on a JSON error or when PetDetails.parse returns null. tag keeps any earlier
        // value.
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getUrl() {
        byte[] bArr2 = {};
        // Alternates the two key bytes by index parity before decoding the path as UTF-8.
        byte[] key2 = {69, 70};
        for (int i = 0; i < bArr2.length; i++) {
            bArr2[i] = (byte)(bArr2[i] ^ key2[i % key2.length]);
        }
        return AppConstants.getBaseUrl() + new String(bArr2, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] bArr2 = {};
        XorCodec codec = CryptoTables.tableL;
        String nameKey = codec.decode(bArr2, new byte[]{});
        boolean nameEmpty = TextUtils.isEmpty(this.name);
        // Null or empty fields become empty strings, so each key is always sent.
        params.put(nameKey, nameEmpty ? "" : this.name);

        String phoneKey = codec.decode(new byte[]{}, new byte[]{});
        boolean phoneEmpty = TextUtils.isEmpty(this.phone);
        params.put(phoneKey, phoneEmpty ? "" : this.phone);

        String emailKey = codec.decode(new byte[]{}, new byte[]{});
        boolean emailEmpty = TextUtils.isEmpty(this.email);
        params.put(emailKey, emailEmpty ? "" : this.email);

        // The fourth parameter is read from the current user when getSecret runs, not when the
        // request was built.
        params.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().extraValue);
        return ParamEncoder.encode(params);
    }
}
