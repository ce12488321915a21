/*
 * Describes one signed API call that submits a phone number. It supplies the URL, an encoded body
 * holding the phone, and a parser that turns the reply text into result code 1 (success) or 2
 * (failure).
 */
package app.net.request9;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmRequest extends ApiClient.BaseRequest {

    public String phone;


    public ConfirmRequest(String phone) {
        // Passes true to the base constructor and sets signRequest, which marks this request for
        // signing.
        super(true);
        signRequest = true;
        this.phone = phone;
    }

    @Override
    public int parseStatus(String data) {
        // A null or empty reply counts as failure (2) and is never parsed.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(data);
            //code为200且data不为空时为成功
            int status = json.optInt(xorDecode(new byte[]{}, new byte[]{26, -125}));
            // optInt gives 0 when the status key is absent, and optJSONObject gives null for a
            // missing or non-object field. Either case leads to 2.
            JSONObject dataObject = json.optJSONObject(xorDecode(new byte[]{}, new byte[]{-97, -46}));

            if (dataObject != null && status == 200) {
                return 1;
            }
        } catch (Exception e) {
            // Malformed JSON is logged and reported as failure rather than thrown.
            e.printStackTrace();
        }


        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-5, -66});
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        // The phone is the only entry. ParamEncoder.encode turns this one-entry map into the
        // string returned as the request secret.
        map.put(xorDecode(new byte[]{}, new byte[]{-65, -62}), phone);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No request-specific headers are supplied.
        return null;
    }

    // XORs the data in place with the repeating mask and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] mask) {
        // k restarts at 0 whenever it reaches the mask length. With 5 data bytes and a 2-byte
        // mask, the bytes use mask indexes 0, 1, 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
