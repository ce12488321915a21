/*
 * Sends one payload string and turns a 200 reply into a SearchResultData holding a list of names,
 * two ItemInfo lists (items and extras) and a total. parseStatus returns 1 and sets tag on
 * success, and 2 otherwise. If a 200 reply lacks its data object, the call still succeeds, leaving
 * empty lists and total 0.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultRequest extends ApiClient.BaseRequest {
    /**
     * The only value placed in the request body.
     */
    public String payload;

    /**
     * The lists start empty and total starts at 0, so any section missing from the reply simply
     * stays at these defaults.
     */
    public static class SearchResultData{
        public ArrayList<String> names = new ArrayList<>();
        public ArrayList<ItemInfo> items = new ArrayList<>();
        public ArrayList<ItemInfo> extras = new ArrayList<>();
        public int total;
    }

    public SearchResultRequest(String payload,ResultCallback callback){
        super(true);
        this.payload = payload;
        // Stored in the inherited callback field.
        this.callback = callback;
    }

    @Override
    public String buildUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is stored XOR-masked
        byte[] path = {};
        byte[] mask = {-58, 97};
        // Each path byte is XORed with mask[pos % 2].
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
        // The body has a single entry, the payload, under a field name restored by the same
        // alternating XOR.
        HashMap<String,String> bodyMap = new HashMap<>();
        byte[] payloadKey = {};
        byte[] mask = {-79, 68};
        for (int pos = 0, keyPos = 0; pos < payloadKey.length; pos++, keyPos++) {
            if (keyPos >= mask.length) {
                keyPos = 0;
            }
            payloadKey[pos] ^= mask[keyPos];
        }
        bodyMap.put(new String(payloadKey, StandardCharsets.UTF_8),this.payload);
        return ParamEncoder.encode(bodyMap);
    }

    @Override
    public int parseStatus(String s) {
        // Null or "" replies fail with 2.
        if (TextUtils.isEmpty(s)){
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Read with optInt, so a missing status reads as 0 and is treated as failure.
            int statusCode = jsonObject.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{-31,0}));
            if (statusCode==200){
                JSONObject data = jsonObject.optJSONObject(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                // The result is created before checking data, so a 200 reply with no data object
                // still returns 1 with an empty result.
                SearchResultData resultData = new SearchResultData();
                if (data!=null){
                    JSONArray names = data.optJSONArray(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                    if (names!=null){
                        for (int i=0;i<names.length();i++){
                            // optString converts non-string entries to text, so a numeric name
                            // such as 7 is stored as "7".
                            resultData.names.add(names.optString(i));
                        }
                    }

                    byte[] itemsKey = {};
                    byte[] itemsMask = {-109, 78};
                    // keyPos wraps after two bytes, so even positions use itemsMask[0] and odd
                    // positions use itemsMask[1].
                    for (int pos = 0, keyPos = 0; pos < 15; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        itemsKey[pos] ^= itemsMask[keyPos];
                    }
                    JSONArray items = data.optJSONArray(new String(itemsKey, StandardCharsets.UTF_8));
                    if (items!=null){
                        for (int i=0;i<items.length();i++){
                            JSONObject itemTmp = items.optJSONObject(i);
                            ItemInfo itemInfo = new ItemInfo();
                            itemInfo.value = itemTmp.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{7,67}));
                            itemInfo.count = itemTmp.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                            itemInfo.key = itemTmp.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                            // selected is true only when the field equals 1; a 0, a 2 or a missing
                            // field all give false.
                            itemInfo.selected = itemTmp.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{}))==1;
                            resultData.items.add(itemInfo);
                        }
                    }

                    byte[] extrasKey = {};
                    byte[] extrasMask = {74, 36};
                    for (int pos = 0, keyPos = 0; pos < 12; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        extrasKey[pos] ^= extrasMask[keyPos];
                    }
                    // Extras are read with the same per-item mapping as items but kept in their
                    // own list.
                    JSONArray extras = data.optJSONArray(new String(extrasKey, StandardCharsets.UTF_8));
                    if (extras!=null){
                        for (int i=0;i<extras.length();i++){
                            JSONObject itemTmp = extras.optJSONObject(i);
                            ItemInfo itemInfo = new ItemInfo();
                            itemInfo.value = itemTmp.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{46,119}));
                            itemInfo.count = itemTmp.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                            itemInfo.key = itemTmp.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                            itemInfo.selected = itemTmp.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{}))==1;
                            resultData.extras.add(itemInfo);
                        }
                    }

                    byte[] totalKey = {};
                    byte[] totalMask = {109, 123};
                    for (int pos = 0, keyPos = 0; pos < 27; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        totalKey[pos] ^= totalMask[keyPos];
                    }
                    // total comes straight from the reply with optInt, defaulting to 0. It is not
                    // derived from the sizes of the parsed lists.
                    resultData.total = data.optInt(new String(totalKey, StandardCharsets.UTF_8));
                }
                // tag is set only on the 200 path, just before returning success.
                this.tag = resultData;
                return 1;
            }
        }catch (JSONException e){}
        return 2;
    }
}
