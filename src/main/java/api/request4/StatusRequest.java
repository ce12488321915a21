/*
 * Posts one content string as a signed, unencrypted request to one of two paths picked by type,
 * and maps the reply to a status code. A 200 reply gives status 1 with an int from its data object
 * in tag. A 400 reply gives status 10 with a Result2 describing the error in tag. Anything else,
 * including a parse error, gives 2 without touching tag.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {
    public String content;
    /**
     * The constructor overwrites this initializer, so type always ends up as the caller's value.
     */
    public int type = 0;
    public StatusRequest(int type, String content, ResultCallback callback){
        super(false);
        this.type = type;
        this.content = content;
        useEncryption = false;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String str) {
        try{
            JSONObject json = new JSONObject(str);
            XorCodec decoder = AppUtils.xorCodec;
            int code = json.optInt(decoder.decode(new byte[]{}, new byte[]{118, -108}));
            if(code == 200){
                // getJSONObject throws when the key is absent or not an object, so that case goes
                // to the catch below and returns 2.
                JSONObject data = json.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if(data == null){
                    return 2;
                }
                tag = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                return 1;
            }else if(code == 400){
                // the error details are passed on through tag
                Result2 result = new Result2();
                result.code = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // Only error code 40002 fills message, taken from the first array element; for
                // other codes, or an empty or missing array, message stays null.
                if(result.code == 40002){
                    JSONArray array = json.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                    if(array != null && array.length() > 0){
                        result.message = array.optString(0);
                    }
                }
                tag = result;
                return 10;
            }
        }catch (JSONException e){
            XorCodec decoder = AppUtils.xorCodec;
            String str1 = decoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e);
            FileLogger.logEvent(str1, TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, str));
        }
        return 2;
    }

    /**
     * Error payload for a 400 reply, handed to the caller through tag together with status 10.
     */
    public static class Result2{
        public int code;
        public String message;
    }

    @Override
    public String getUrl() {
        // Type 0 selects the first path; any other value selects the second.
        return type == 0 ?
                AppConstants.getBaseUrl()+xorDecode(new byte[]{}, new byte[]{-12, 55})
                : AppConstants.getBaseUrl()+xorDecode(new byte[]{}, new byte[]{-94, 88});
    }

    @Override
    public String getSecret() {
        HashMap<String,String> params = new HashMap<>();
        // content is the only parameter, so ParamEncoder receives a one-entry map.
        params.put(xorDecode(new byte[]{}, new byte[]{2, 90}), content);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
