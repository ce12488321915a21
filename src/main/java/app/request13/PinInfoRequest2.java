/*
 * Builds a signed API request carrying a user id, device id, phone, code and PIN, and turns the
 * server's JSON reply into a status number plus a PinInfoModel. The base request calls getUrl for
 * the endpoint, getSecret for the encoded parameter payload and parseStatus on the reply.
 * parseStatus leaves the parsed model in the inherited tag field for whoever reads the result.
 * JSON field names and payload keys are produced at run time through the shared XorCodec.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import com.beldetia.legionmodel.PinInfoModel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PinInfoRequest2 extends ApiClient.BaseRequest{
    public String userId;
    public String deviceId;
    public String phone;
    public String code;
    public String pin;

    // Decodes two obfuscated strings without keeping the results.
    static {
        byte[] first = { (byte)84 };
        byte[] firstKey = { (byte)101, (byte)-56 };
        int firstKeyIndex = 0;
        for (int i = 0, size = first.length, keySize = firstKey.length; i < size; i++, firstKeyIndex++) {
            if (firstKeyIndex >= keySize) {
                firstKeyIndex = 0;
            }
            // The key index wraps to zero at the key length, so a short key repeats across a
            // longer input.
            first[i] ^= firstKey[firstKeyIndex];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = { (byte)111 };
        byte[] secondKey = { (byte)93, (byte)60 };
        int secondKeyIndex = 0;
        for (int i = 0, size = second.length, keySize = secondKey.length; i < size; i++, secondKeyIndex++) {
            if (secondKeyIndex >= keySize) {
                secondKeyIndex = 0;
            }
            second[i] ^= secondKey[secondKeyIndex];
        }
        new String(second, StandardCharsets.UTF_8);
    }

    public PinInfoRequest2(String userId, String deviceId, String phone, String code, String pin, ResultCallback callback) {
        // The base constructor flag is false here, whereas the token request passes true.
        super(false);
        this.userId = userId;
        this.deviceId = deviceId;
        this.phone = phone;
        this.code = code;
        this.pin = pin;
        // Turns on signing in the base request for this call.
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // Null or empty input returns 2, the same value every failure path below ends with.
        if(TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            XorCodec codec = CosClient.codec;
            // optInt yields 0 when the field is missing or not numeric, so only an explicit 200
            // gets past the next check.
            int code = json.optInt(codec.decode(new byte[] {(byte)38, (byte)84, (byte)52, (byte)84, (byte)32, (byte)83 }, new byte[] {(byte)85, (byte)32}));
            if (code == 200) {
                JSONObject data = json.optJSONObject(codec.decode(new byte[] { }, new byte[] { }));
                if (data != null) {
                    // The item and the nested status are both read from data, but the status is
                    // used only when the item exists.
                    JSONObject item = data.optJSONObject(codec.decode(new byte[] { }, new byte[] { }));
                    int status = data.optInt(codec.decode(new byte[] { }, new byte[] { }));
                    if(item != null) {
                        PinInfoModel info = PinInfoModel.fromJson(item);
                        tag = info;
                        // The local code shadows the code field, so this assignment leaves the
                        // request's own code untouched. A nested status of 200 maps to 1; any
                        // other is returned as is, so a nested 403 returns 403 while the model is
                        // still stored in tag.
                        code = status == 200 ? 1 : status;
                        return code;
                    }

                }
            }

        } catch (JSONException e) {
            // A malformed reply is only logged and falls through to return 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The path bytes go through the same wrap-around XOR loop as the static block and are
        // appended to the base URL.
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = { };
        byte[] key = { (byte)-65, (byte)81 };
        int keyIndex = 0;
        for (int i = 0, size = path.length, keySize = key.length; i < size; i++, keyIndex++) {
            if (keyIndex >= keySize) {
                keyIndex = 0;
            }
            path[i] ^= key[keyIndex];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Puts the session token and the five constructor fields into a map, with key names from
        // the codec, and encodes it with ParamEncoder.
        HashMap<String, String> params = new HashMap<>();
        XorCodec codec = CosClient.codec;
        // The token is read from UserManager when this method runs, not when the request is built.
        params.put(codec.decode(new byte[] { }, new byte[] { }), UserManager.instance.getToken());
        params.put(codec.decode(new byte[] { }, new byte[] { }), userId);
        params.put(codec.decode(new byte[] { }, new byte[] { }), deviceId);
        params.put(codec.decode(new byte[] { }, new byte[] { }), phone);
        params.put(codec.decode(new byte[] { }, new byte[] { }), code);
        params.put(codec.decode(new byte[] { }, new byte[] { }), pin);
        String secret = ParamEncoder.encode(params);
        return secret;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
