/*
 * Describes one HTTP request that asks for the follow status of a uid string and parses the reply
 * into a list of FollowItem. The URL, parameter names and JSON keys are stored as byte arrays and
 * decoded at call time, either by a repeating-key XOR loop or through the XorCodec tableL. On
 * success parseStatus stores the list in tag and returns 1, and every failure returns 2. The
 * callback given to the constructor is kept on the base request for delivering the result.
 */
package com.galvatix.video.chat.vcall.followguide;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListRequest extends ApiClient.BaseRequest {

    public String uid;

    public FollowListRequest(String uid, ResultCallback callback) {
        super(true);

        this.uid = uid;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public String getUrl() {
        // The URL is the configured base URL followed by a path decoded in place from local bytes.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AppConstants.getBaseUrl());
        byte[] path = new byte[0];
        byte[] key = new byte[]{66, -112};
        int arrayLength = path.length;
        int keyIndex = 0;
        int keyLen = key.length;
        int j = 0;
        // Repeating-key XOR: byte j is XORed with key[j mod key.length], and keyIndex wraps to 0
        // when it reaches keyLen. With a 2-byte key, bytes 0, 1, 2, 3 use key 0, 1, 0, 1. The
        // array is created fresh on each call, so repeated calls decode identically.
        while (j < arrayLength) {
            if (keyIndex >= keyLen) {
                keyIndex = 0;
            }
            path[j] ^= key[keyIndex];
            ++j;
            ++keyIndex;
        }
        urlBuilder.append(new String(path, StandardCharsets.UTF_8));

        return urlBuilder.toString();
    }

    @Override
    public String getSecret() {
        // Every parameter name and value is decoded through the same codec. The uid goes under the
        // first decoded name, one further fixed pair is added, and the whole map is serialized by
        // ParamEncoder as the secret.
        Map map = new HashMap();
        byte[] uidName = new byte[0];
        XorCodec codec;
        byte[] uidKey;
        codec = CryptoTables.tableL;
        uidKey = new byte[]{};
        String t = codec.decode(uidName, uidKey);
        map.put(t, uid);

        String keyTemp = "";
        String valueTemp = "";

        byte[] k1 = new byte[0];
        byte[] k2 = new byte[0];
        keyTemp = codec.decode(k1, k2);

        byte[] valueBytes = new byte[0];
        byte[] valueKey = new byte[0];
        valueTemp = codec.decode(valueBytes, valueKey);

        map.put(keyTemp, valueTemp);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty body is treated as failure without parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        List<FollowItem> itemList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt(new String(new byte[]{}, StandardCharsets.UTF_8));
            // Any status other than 200 fails before the data array is read, and tag is left
            // unassigned.
            if (status != 200) {
                return 2;
            }

            byte[] dataName = new byte[0];
            byte[] dataKey = new byte[]{-120, 52};
            int len = dataName.length;
            int keyLen = dataKey.length;
            int j = 0;
            int index = 0;
            while (index < len) {
                if (j >= keyLen) {
                    j = 0;
                }
                dataName[index] ^= dataKey[j];
                ++index;
                ++j;
            }
            // org.json throws JSONException when the key is missing or not an array, and the catch
            // below turns that into status 2.
            JSONArray jsonArray = jsonObject.getJSONArray(new String(dataName, StandardCharsets.UTF_8));
            // An empty array still counts as success, so the callback sees a list of size 0.
            if (jsonArray == null || jsonArray.length() == 0) {
                this.tag = itemList;
                return 1;
            }

            for (int i = 0; i < jsonArray.length(); ++i) {
                // A non-object element throws and fails the whole response, discarding items
                // already parsed.
                JSONObject itemObject = jsonArray.getJSONObject(i);
                FollowItem followItem = new FollowItem();

                byte[] temp = new byte[0];
                // Each field name is decoded with the same XOR loop as the URL, using its own
                // two-byte key.
                byte[] key = new byte[]{51, -28};
                int temp_length = temp.length;
                int key_length = key.length;
                int keyIndex = 0;
                for (int j1 = 0; j1 < temp_length; j1++) {
                    if (keyIndex >= key_length) {
                        keyIndex = 0;
                    }
                    temp[j1] = (byte)(temp[j1] ^ key[keyIndex]);
                    keyIndex++;
                }
                // optString returns an empty string for a missing key, so userId and nickname are
                // never null.
                followItem.userId = itemObject.optString(new String(temp, StandardCharsets.UTF_8));

                temp = new byte[0];
                key = new byte[]{71, 93};
                temp_length = temp.length;
                key_length = key.length;
                keyIndex = 0;
                for (int j1 = 0; j1 < temp_length; j1++) {
                    if (keyIndex >= key_length) {
                        keyIndex = 0;
                    }
                    temp[j1] = (byte)(temp[j1] ^ key[keyIndex]);
                    keyIndex++;
                }
                followItem.nickname = itemObject.optString(new String(temp, StandardCharsets.UTF_8));

                itemList.add(followItem);
            }

            this.tag = itemList;
            return 1;
        } catch (JSONException e) {
        }
        return 2;
    }

    public static class FollowItem {
        public String userId;

        public String nickname;

        /**
         * Follow status is taken from the parsed nickname field. It matches a one-byte string
         * decoded with key[0] only, because the loop runs once. A null nickname yields false.
         */
        public boolean isFollowed() {
            byte[] expected = new byte[]{-93};
            byte[] key = new byte[]{-110, -120};
            int len = expected.length;
            int keyIndex = 0;
            int keyLen = key.length;
            int j = 0;
            while (j < len) {
                if (keyIndex >= keyLen) {
                    keyIndex = 0;
                }
                expected[j] ^= key[keyIndex];
                ++j;
                ++keyIndex;
            }

            return new String(expected, StandardCharsets.UTF_8).equals(nickname);
        }
    }
}
