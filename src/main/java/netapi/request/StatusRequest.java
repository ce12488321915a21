/*
 * Checks an endpoint's status. parseStatus returns 1 when the reply's decoded status field is 200,
 * and 2 for an empty reply, malformed JSON or any other code. Nothing is stored in tag, and
 * getSecret returns null.
 */
package netapi.request;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {

    public StatusRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // Empty or null responses are rejected before JSON parsing is attempted.
        if(TextUtils.isEmpty(response))
            return 2;

        try {
            JSONObject object = new JSONObject(response);
            byte[] _sik = {};
            byte[] _ik = new byte[]{(byte) 0xAC, (byte) 0xDD};

            int keyLen = _ik.length;
            int j = 0;
            // Repeating-key XOR decode of the status field name, pairing byte i with key byte i
            // mod 2.
            for(int i = 0; i < _sik.length; i ++){
                if(j >= keyLen)
                    j = 0;
                _sik[i] ^= _ik[j];
                j++;
            }

            // A missing field reads as 0 and therefore fails.
            if(object.optInt(new String(_sik, StandardCharsets.UTF_8)) == 200)
                return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {

        byte[] _sik = {};
        byte[] _ik = new byte[]{(byte) 0xCC, (byte) 0x01};

        // XOR-decode the endpoint path with the repeating key
        int keyLen = _ik.length;
        int j = 0;
        for(int i = 0; i < _sik.length; i ++){
            if(j >= keyLen)
                j = 0;
            _sik[i] ^= _ik[j];
            j++;
        }

        return AppConstants.getBaseUrl() + new String(_sik, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
