/*
 * Fetches the call users of a room. The user and room ids are sent as request headers under
 * decoded key names, and the path is appended to the app's base URL. parseStatus fills three
 * lists, guests, admins and viewers, from arrays inside a nested response object. It stores them
 * on tag for the callback and returns 1. An empty body or a JSONException returns 2.
 */
package com.galvatix.video.chat.vcall.host;

import android.text.TextUtils;

import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取连麦用户列表请求
 */
public class VCallUserListRequest extends ApiClient.BaseRequest {

    public String userId;

    public String roomId;

    /**
     * The parsed result that parseStatus places in tag: three lists, each starting empty.
     */
    public static class VCallUserLists {
        public List<VCallUser> guests = new ArrayList<>();
        public List<VCallUser> admins = new ArrayList<>();
        public List<VCallUser> viewers = new ArrayList<>();
    }

    /**
     * Keeps the ids for getHeaders and the callback that receives the parse result.
     */
    public VCallUserListRequest(String str, String str2, boolean z, ResultCallback resultCallback) {
        super(z);
        this.userId = str;
        this.roomId = str2;
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String str) {
        // An empty body fails with 2 and leaves tag untouched.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            VCallUserLists vCallUserLists = new VCallUserLists();
            vCallUserLists.guests = new ArrayList<>();
            JSONObject jSONObject = new JSONObject(str);
            XorCodec codec = CryptoTables.codec;
            // The nested object is read under a key produced by codec.decode. If it is absent, the
            // lists stay empty, but the request still counts as a success with 1.
            JSONObject optJSONObject = jSONObject.optJSONObject(codec.decode(new byte[]{127, 15, 111, 15}, new byte[]{27, 110}));
            if (optJSONObject != null) {
                optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                JSONArray optJSONArray = optJSONObject.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                JSONArray optJSONArray2 = optJSONObject.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                JSONArray optJSONArray3 = optJSONObject.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                // Entries for which VCallUser.fromJson returns null are skipped, and the others
                // keep their order. For example, a three-entry array with one such entry yields
                // two guests.
                for (int i = 0; i < optJSONArray.length(); i++) {
                    VCallUser fromJson = VCallUser.fromJson(optJSONArray.optJSONObject(i));
                    if (fromJson != null) {
                        vCallUserLists.guests.add(fromJson);
                    }
                }
                for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                    VCallUser fromJson2 = VCallUser.fromJson(optJSONArray2.optJSONObject(i2));
                    if (fromJson2 != null) {
                        vCallUserLists.admins.add(fromJson2);
                    }
                }
                for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
                    VCallUser fromJson3 = VCallUser.fromJson(optJSONArray3.optJSONObject(i3));
                    if (fromJson3 != null) {
                        vCallUserLists.viewers.add(fromJson3);
                    }
                }
            }
            // The callback reads the lists from tag, and 1 marks success.
            this.tag = vCallUserLists;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // 异或解码路径
        byte[] path = {};
        byte[] mask = {85, -122};
        // XORs the path bytes in place with the repeating two-byte mask before they are appended
        // to the base URL.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            path[i] ^= mask[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Holds two headers, the user id and the room id, each under a key decoded with its own
        // mask.
        HashMap<String, String> hashMap = new HashMap<>();
        byte[] userIdKey = {};
        byte[] userIdMask = {-56, -78};
        for (int i = 0, k = 0; i < userIdKey.length; i++, k++) {
            if (k >= userIdMask.length) {
                k = 0;
            }
            userIdKey[i] ^= userIdMask[k];
        }
        hashMap.put(new String(userIdKey, StandardCharsets.UTF_8), this.userId);
        byte[] roomIdKey = {};
        byte[] roomIdMask = {-119, -26};
        for (int i = 0, k = 0; i < roomIdKey.length; i++, k++) {
            if (k >= roomIdMask.length) {
                k = 0;
            }
            roomIdKey[i] ^= roomIdMask[k];
        }
        hashMap.put(new String(roomIdKey, StandardCharsets.UTF_8), this.roomId);
        return hashMap;
    }

    @Override
    public String getSecret() {
        // Returns no secret for this request.
        return null;
    }
}
