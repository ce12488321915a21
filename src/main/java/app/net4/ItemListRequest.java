/*
 * Fetches a list of items and turns it into at most three UserProfile entries that carry only a
 * nickname. parseStatus checks a numeric code field for 200. It then reads an optional content
 * object and stores the built ItemListHolder in the inherited tag field, which is how the result
 * reaches code that reads the request. The URL is the base URL plus an XOR-decoded path, and the
 * request returns null headers and a null secret.
 */
package app.net4;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.recommend.ItemListHolder;
import app.session.ApiClient;
import app.session.UserInfo2;
import app.session.UserProfile;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {
    public int mode;

    public ItemListRequest(ResultCallback callback) {
        super(false);
        // A null callback is replaced with a NoOpCallback bound to this request, so the callback
        // field is never null after construction.
        this.callback = callback != null?callback: new ApiClient.BaseRequest.NoOpCallback(this);
        this.mode = 1;
    }

    @Override
    public int parseStatus(String response) {
        // TextUtils.isEmpty is true for both null and "", so either returns 2 without attempting
        // to parse.
        if(TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject root = new JSONObject(response);
            byte[] codeData = {8, -50, 26, -50, 14, -55};
            byte[] codeKey = {123, -70};
            Strings decoder = ChatUtils.decoderE;
            // optInt yields 0 when the code field is missing or not numeric, so such a response
            // fails the 200 check and returns 2.
            if(root.optInt(decoder.decode(codeData, codeKey)) != 200) {
                return 2;
            }
            ItemListHolder mailInfoHolder = new ItemListHolder();
            // When the content object is absent, parsing still reports success with 1, but tag is
            // left unchanged.
            JSONObject contentObj = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if(contentObj != null){
                contentObj.optString(decoder.decode(new byte[]{}, new byte[]{}))
                        .equals(decoder.decode(new byte[]{}, new byte[]{}));
                contentObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));

                JSONArray itemArray = contentObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                ArrayList<UserProfile> items = new ArrayList<>();

                // The loop stops at the third entry: a five-entry array yields three profiles, and
                // a two-entry array yields two.
                for(int i = 0; i < itemArray.length() && i< 3; i++) {
                    UserProfile item = new UserProfile();
                    JSONObject obj = itemArray.getJSONObject(i);
                    byte[] nameData = {};
                    // Each entry's field name is XOR-decoded with this key the same way as the URL
                    // path, restarting the key at index 0 when it runs out.
                    byte[] nameKey = {93, -43};
                    int dataLength = nameData.length;
                    int keyLength = nameKey.length;
                    int index = 0;
                    int keyIndex = 0;
                    // XOR the bytes with the repeating key
                    while (index < dataLength) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        nameData[index] ^= nameKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // optString returns an empty string when the name field is missing, so every
                    // profile gets a non-null nickname.
                    item.nickname = obj.optString(new String(nameData, charset));
                    items.add(item);
                }
                mailInfoHolder.items = items;
                // tag is inherited from BaseRequest and is replaced only on this success path.
                tag = mailInfoHolder;
            }
            return 1;
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathData = {};
        byte[] pathKey = {31, -84};
        int dataLength = pathData.length;
        int keyLength = pathKey.length;
        int index = 0;
        int keyIndex = 0;
        // XOR the bytes with the repeating key
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            pathData[index] ^= pathKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(pathData, charset)).toString();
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
