/*
 * Sends a signed, unencrypted request carrying one string value to one of two paths under the base
 * URL, chosen by type. getSecret packs that value into a single-entry map for ParamEncoder.
 * parseStatus returns 1 when the code field is 200 and a data object is present, and 2 otherwise.
 * On success, tag carries an int read from that data object; on any failure, tag holds the raw
 * response text.
 */
package api.request4;

import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.connection.FileLogger;
import app.session.ApiClient;
import app.text.TextBuilder;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailRequest extends ApiClient.BaseRequest {
    public String data;
    public int type;

    public DetailRequest(String data,int type,ResultCallback callback){
        super(false);
        this.data = data;
        this.type = type;
        useEncryption = false;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String str) {
        try{
            JSONObject json = new JSONObject(str);
            XorCodec decoder = AppUtils.xorCodec;
            int code = json.optInt(decoder.decode(new byte[]{}, new byte[]{-23, 127}));
            // Set before the checks so that a 200 reply without a data object still returns 2 with
            // the raw text in tag.
            tag = str;
            if(code == 200){
                JSONObject data = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if(data == null){
                    return 2;
                }
                tag = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                return 1;
            }
        }catch (JSONException e){
            XorCodec decoder = AppUtils.xorCodec;
            String str1 = decoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e);
            FileLogger.logEvent(str1, TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, str));
        }
        // Reached for every non-200 code and after a parse error, so the caller gets status 2 with
        // the raw reply in tag.
        tag = str;
        return 2;
    }

    // errors are ignored
    @Override
    public void onError2(Exception e) {

    }

    @Override
    public String getUrl() {
        // Only type 1 picks the first path; every other value, including 0, goes to the second.
        if(type == 1){
            return AppConstants.getBaseUrl()+xorDecode(new byte[]{}, new byte[]{102, 24});
        }else{
            return AppConstants.getBaseUrl()+xorDecode(new byte[]{}, new byte[]{14, 86});
        }
    }

    @Override
    public void onJsonResponse(JSONObject obj) {
        // Passes null to the base handler rather than obj; the parsed result reaches the caller
        // through tag instead.
        super.onJsonResponse(null);
    }

    @Override
    public String getSecret() {
        HashMap<String,String> params = new HashMap<>();
        params.put(xorDecode(new byte[]{}, new byte[]{43, 102}), data);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // Changes the given array in place; k wraps to 0 at key.length, so with a two-byte key
        // positions 0, 1, 2 use key[0], key[1], key[0].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
