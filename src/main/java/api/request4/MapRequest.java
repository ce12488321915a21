/*
 * Sends a caller-supplied parameter map to a single path under the base URL, extended with the
 * request type and the current user's parameter. The request is signed, and useEncryption is left
 * at whatever the base class sets. parseStatus reports 1 only for a reply whose code field is 200
 * and 2 for anything else; unlike the sibling requests, it never sets tag.
 */
package api.request4;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.params.ViewHelper;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapRequest extends ApiClient.BaseRequest {
    public HashMap<String,String> params;
    public final int type;
    public MapRequest(int type,HashMap<String,String> params,ResultCallback callback){
        super(false);
        this.type = type;
        this.params = params;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String str) {
        // TextUtils.isEmpty is true for null as well as empty text, so both return 2 before any
        // JSON parsing.
        if(TextUtils.isEmpty(str)){
            return 2;
        }
        try{
            JSONObject json = new JSONObject(str);
            if(json.optInt(xorDecode(new byte[]{}, new byte[]{3, 1})) != 200){
                return 2;
            }
            return 1;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl()+xorDecode(new byte[]{}, new byte[]{107, 119});
    }

    @Override
    public String getSecret() {
        // The new map is stored in the field, and when the caller passed a map, the puts below
        // change that same map in place.
        if(params == null){
            params = new HashMap<>();
        }
        ViewHelper.appendAndPut(new StringBuilder(),type,"",params,xorDecode(new byte[]{}, new byte[]{93, 3}));
        // Depends on UserManager having a current user when getSecret runs.
        params.put(xorDecode(new byte[]{}, new byte[]{-88, -35}), UserManager.instance.getCurrentUser().userParam);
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
