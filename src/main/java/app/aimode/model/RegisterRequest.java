/*
 * Sends a title, description, author, source and numeric rating as one request, and reports the
 * reply through a caller-supplied ResultCallback. getSecret puts the five values into the encoded
 * body. parseStatus treats only status 200 as success (1), storing a new RegisterResultData in
 * tag. Empty input, any other status, or unparsable JSON gives 2.
 */
package app.aimode.model;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends ApiClient.BaseRequest {
    public String title;
    public String description;
    public String author;
    public String source;
    public double rating;

    /**
     * Has no fields, so on success the tag only signals that the call went through and carries no
     * server data.
     */
    public static class RegisterResultData{
        public RegisterResultData(){
            ArrayList<String> names = new ArrayList<String>();
        }
    }

    public RegisterRequest(String title,String description,String author,String source,double rating,ResultCallback callback){
        super(true);
        this.title = title;
        this.description = description;
        this.author = author;
        this.source = source;
        this.rating = rating;
        // callback is an inherited field and is set here from the constructor argument.
        this.callback = callback;
    }

    @Override
    public String buildUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is stored XOR-masked
        byte[] path = {};
        byte[] mask = {-6, 17};
        // Path bytes are XORed with the two mask bytes in turn, with keyPos wrapping back to 0
        // after index 1.
        for (int pos = 0, keyPos = 0; pos < path.length; pos++, keyPos++) {
            if (keyPos >= mask.length) {
                keyPos = 0;
            }
            path[pos] ^= mask[keyPos];
        }
        return baseUrl+new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String,String> bodyMap = new HashMap<>();
        bodyMap.put(CosClient.decoderE.decode(new byte[]{}, new byte[]{}), this.title);
        bodyMap.put(CosClient.decoderE.decode(new byte[]{}, new byte[]{}), this.description);
        bodyMap.put(CosClient.decoderE.decode(new byte[]{}, new byte[]{}), this.author);
        bodyMap.put(CosClient.decoderE.decode(new byte[]{}, new byte[]{}), this.source);
        // The double becomes text by string concatenation, so 4.5 is sent as "4.5" and 4.0 as
        // "4.0".
        bodyMap.put(CosClient.decoderE.decode(new byte[]{}, new byte[]{}), this.rating+"");
        return ParamEncoder.encode(bodyMap);
    }

    @Override
    public int parseStatus(String s) {
        if (TextUtils.isEmpty(s)){
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            byte[] codeKey = {};
            byte[] codeMask = {-92, -31};
            // The status field name is restored with the alternating two-byte XOR before it is
            // looked up.
            for (int pos = 0, keyPos = 0; pos < codeKey.length; pos++, keyPos++) {
                if (keyPos >= codeMask.length) {
                    keyPos = 0;
                }
                codeKey[pos] ^= codeMask[keyPos];
            }
            int statusCode = jsonObject.optInt(new String(codeKey, StandardCharsets.UTF_8));
            // Any status other than 200, including 0 from a missing field, skips to the failure
            // return.
            if (statusCode==200){
                byte[] dataKey = {};
                byte[] dataMask = {87, -104};
                for (int pos = 0, keyPos = 0; pos < dataKey.length; pos++, keyPos++) {
                    if (keyPos >= dataMask.length) {
                        keyPos = 0;
                    }
                    dataKey[pos] ^= dataMask[keyPos];
                }
                jsonObject.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
                RegisterResultData resultData = new RegisterResultData();
                // Success always stores a new, empty RegisterResultData, whatever the reply's data
                // section holds.
                this.tag = resultData;
                return 1;
            }
        }catch (JSONException e){}
        return 2;
    }
}
