/*
 * Signed request that fetches the block list for a room id. getSecret encodes the room id under
 * one key, and getUrl appends a path to the base URL. When the reply status is 200, parseStatus
 * builds a KeyBlockPage and stores it in the inherited tag field. The page takes its total count
 * and page number from a nested object, plus one KeyBlockItem per object element with only name
 * and description filled. Callers read tag after a result of 1; a result of 2 means a non-200
 * status or unparsable JSON.
 */
package keyblock;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyBlockListRequest extends ApiClient.BaseRequest {
    public String roomId;

    public KeyBlockListRequest(String str, ResultCallback resultCallback) {
        super(false);
        this.roomId = str;
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt returns 0 for a missing or non-numeric status, which yields 2 without
            // touching tag.
            if (jSONObject.optInt(CryptoTables.tableL.decode(new byte[]{-25,-49,-11,-49,-31,-56}, new byte[]{-108,-69})) == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // Without the nested object the call still returns 1 but leaves tag as it was, so
                // a success handler must cope with a tag that is not a new page.
                if (optJSONObject != null) {
                    KeyBlockPage keyBlockPage = new KeyBlockPage();
                    keyBlockPage.totalCount = optJSONObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    keyBlockPage.pageNum = optJSONObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    JSONArray optJSONArray = optJSONObject.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    // When the array is absent, items stays null rather than becoming an empty
                    // list.
                    if (optJSONArray != null) {
                        keyBlockPage.items = new ArrayList();
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            // Null or non-object elements are skipped, so items can be shorter
                            // than the array.
                            if (optJSONObject2 != null) {
                                // level is not read here and keeps its default of 0.
                                KeyBlockItem keyBlockItem = new KeyBlockItem();
                                // Item keys are stored XOR-masked with a repeating key
                                byte[] nameKey = {};
                                byte[] nameMask = {-35, -108};
                                // The loop runs a fixed five times with the mask index wrapping at
                                // 2, so the bytes take mask positions 0,1,0,1,0.
                                for (int index = 0, maskIndex = 0; index < 5; index++, maskIndex++) {
                                    if (maskIndex >= 2) {
                                        maskIndex = 0;
                                    }
                                    nameKey[index] ^= nameMask[maskIndex];
                                }
                                // optString yields an empty string for an absent field, so name
                                // and description are not null.
                                keyBlockItem.name = optJSONObject2.optString(new String(nameKey, StandardCharsets.UTF_8));
                                byte[] descriptionKey = {};
                                byte[] descriptionMask = {123, 31};
                                // Same scheme for seven bytes, with mask positions 0,1,0,1,0,1,0.
                                for (int index = 0, maskIndex = 0; index < 7; index++, maskIndex++) {
                                    if (maskIndex >= 2) {
                                        maskIndex = 0;
                                    }
                                    descriptionKey[index] ^= descriptionMask[maskIndex];
                                }
                                keyBlockItem.description = optJSONObject2.optString(new String(descriptionKey, StandardCharsets.UTF_8));
                                keyBlockPage.items.add(keyBlockItem);
                            }
                        }
                    }
                    // tag is assigned once the page object is fully built, including its item
                    // list.
                    this.tag = keyBlockPage;
                }
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // The path is stored XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {69, -3};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        byte[] roomKey = {};
        byte[] mask = {58, -72};
        for (int i = 0, j = 0; i < roomKey.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            roomKey[i] ^= mask[j];
        }
        // The room id is the only parameter; HashMap accepts a null roomId as the value.
        map.put(new String(roomKey, StandardCharsets.UTF_8), this.roomId);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
