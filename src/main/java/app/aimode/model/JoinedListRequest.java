/*
 * Builds a signed request that sends a list of names, joined into one string, together with a key,
 * and reads back one name/value pair per name. The constructor fixes both the joined text and
 * count. getSecret puts them into the encoded body, and parseStatus checks the reply against
 * count. parseStatus returns 1 on success and 2 on any failure. Only on success does it leave a
 * List<NameValue> in the inherited tag field.
 */
package app.aimode.model;

import android.text.TextUtils;

import app.model12.NameValue;
import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinedListRequest extends ApiClient.BaseRequest {
    public StringBuilder joined = new StringBuilder();
    public String key;
    public int count = 0;
    /**
     * nameArray must be non-null. An empty list gives an empty joined string and count 0. For
     * ["a","b","c"], a separator goes between each pair, giving two separators, and count becomes
     * 3.
     */
    public JoinedListRequest(List<String> nameArray,String key){
        super(true);
        this.signRequest = true;
        this.count = nameArray.size();
        for (int i=0;i<nameArray.size();i++){
            this.joined.append(nameArray.get(i));
            // The last element gets no separator after it, so the joined text never ends with one.
            if (i!=nameArray.size()-1){
                // separator is stored XOR-masked
                byte[] separator = {46};
                byte[] mask = {2, -78};
                // The loop covers the single separator byte once, and keyPos stays 0, so only
                // mask[0] is applied.
                for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    separator[pos] ^= mask[keyPos];
                }
                this.joined.append(new String(separator, StandardCharsets.UTF_8));
            }
        }
        // count is kept so that parseStatus can require exactly one returned entry per requested
        // name.
        this.key = key;
    }
    @Override
    public String buildUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is stored XOR-masked
        byte[] path = {};
        byte[] mask = {4, -50};
        // Each path byte is XORed with mask[pos % 2]; resetting keyPos once it reaches the mask
        // length makes the two mask bytes alternate.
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
        // The body holds two entries: the joined names under one field name and the key under
        // another. Both field names are restored with the same alternating two-byte XOR before
        // use.
        HashMap<String,String> bodyMap = new HashMap<>();
        byte[] joinedKey = {};
        byte[] joinedMask = {10, -57};
        for (int pos = 0, keyPos = 0; pos < joinedKey.length; pos++, keyPos++) {
            if (keyPos >= joinedMask.length) {
                keyPos = 0;
            }
            joinedKey[pos] ^= joinedMask[keyPos];
        }
        bodyMap.put(new String(joinedKey, StandardCharsets.UTF_8), joined.toString());
        byte[] keyName = {};
        byte[] keyMask = {58, -127};
        for (int pos = 0, keyPos = 0; pos < keyName.length; pos++, keyPos++) {
            if (keyPos >= keyMask.length) {
                keyPos = 0;
            }
            keyName[pos] ^= keyMask[keyPos];
        }
        bodyMap.put(new String(keyName, StandardCharsets.UTF_8), key);
        // ParamEncoder.encode turns the map into the string the base request sends; HashMap order
        // is not fixed.
        return ParamEncoder.encode(bodyMap);
    }

    @Override
    public int parseStatus(String s) {
        // TextUtils.isEmpty is true for both null and "", so an absent reply counts as failure.
        if (TextUtils.isEmpty(s)){
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optInt yields 0 when the field is missing or not numeric, so such replies fail the
            // 200 test and end at 2.
            int statusCode = jsonObject.optInt(CosClient.decoderE.decode(new byte[]{-86,68,-72,68,-84,67}, new byte[]{-39,48}));
            if (statusCode==200){
                JSONObject data = jsonObject.optJSONObject(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                if (data==null){
                    return 2;
                }
                JSONArray nameJsonArray = data.optJSONArray(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
                // A length mismatch fails the whole request. For example, asking for 3 names and
                // getting 2 entries back returns 2 and sets no tag.
                if (nameJsonArray==null || nameJsonArray.length()!=count){
                    return  2;
                }
                List<NameValue> nameValueArray = new ArrayList<>();
                for (int i=0;i<nameJsonArray.length();i++){
                    NameValue nameValue = new NameValue();
                    // The same array element is fetched here and again below, once to read the
                    // value field and once to read the key field.
                    JSONObject valueItem = nameJsonArray.optJSONObject(i);
                    byte[] valueName = {};
                    byte[] valueMask = {-127, 4};
                    for (int pos = 0, keyPos = 0; pos < valueName.length; pos++, keyPos++) {
                        if (keyPos >= valueMask.length) {
                            keyPos = 0;
                        }
                        valueName[pos] ^= valueMask[keyPos];
                    }
                    nameValue.value = valueItem.optString(new String(valueName, StandardCharsets.UTF_8));
                    JSONObject keyItem = nameJsonArray.optJSONObject(i);
                    byte[] keyName = {};
                    byte[] keyMask = {81, -41};
                    for (int pos = 0, keyPos = 0; pos < keyName.length; pos++, keyPos++) {
                        if (keyPos >= keyMask.length) {
                            keyPos = 0;
                        }
                        keyName[pos] ^= keyMask[keyPos];
                    }
                    nameValue.key = keyItem.optString(new String(keyName, StandardCharsets.UTF_8));
                    nameValueArray.add(nameValue);
                }
                // Entries keep the server's order, and tag is written only on this success path.
                this.tag = nameValueArray;
                return 1;
            }
        }catch (JSONException e){
            // A malformed JSON reply is logged and falls through to the failure code 2.
            e.printStackTrace();
        }
        return 2;
    }
}
