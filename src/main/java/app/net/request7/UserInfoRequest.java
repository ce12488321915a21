/*
 * Fetches details for one user in a call and collects them into a UserInfoResult kept in tag.
 * getSecret sends the session token from UserManager with the account token, callerId, roomType
 * and bizType. getUrl picks one of two decoded paths depending on videoEnabled. parseStatus
 * branches on the reply's inner result code and fills different fields for code 0 and for code
 * 40842. The callerId and videoEnabled given to the constructor are copied into the parsed
 * ChatCallUserInfo, so a reply must be parsed by the same instance that sent it.
 */
package app.net.request7;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import com.misatec.data.ChatCallUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiClient.BaseRequest {
    public String accountToken;
    public int callerId;
    public int roomType;
    public int bizType;
    public boolean videoEnabled;

    public UserInfoRequest(String str, int i, int i2, int i3, boolean flag, ResultCallback callback) {
        super(true);
        accountToken = str;
        callerId = i;
        roomType = i2;
        bizType = i3;
        videoEnabled = flag;
        this.callback = callback;
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap();
        byte[] b = new byte[0];
        // The session token is read from UserManager.instance each time the body is built, so it
        // reflects the session at send time, not at construction.
        map.put(ChatUtils.decoderC.decode(b, new byte[0]), UserManager.instance.getToken());
        map.put(ChatUtils.decoderC.decode(new byte[0], new byte[0]), accountToken);
        map.put(ChatUtils.decoderC.decode(new byte[0], new byte[0]), String.valueOf(callerId));
        map.put(ChatUtils.decoderC.decode(new byte[0], new byte[0]), String.valueOf(roomType));
        // bizType and a decoded key go to ViewHelper.putIntAndEncode, which is given the map
        // twice; its return value is the serialized body.
        return ViewHelper.putIntAndEncode(bizType, map, ChatUtils.decoderC.decode(new byte[0], new byte[0]), map);
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] path;
        byte[] key;
        // videoEnabled chooses both the path bytes and the key that decodes them.
        if (videoEnabled) {
            path = new byte[]{};
            key = new byte[]{-83, 31};
        } else {
            path = new byte[]{};
            key = new byte[]{96, 117};
        }
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        sb.append(new String(path, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty body fails with 2 before parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            int status = jSONObject.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[]{11, 66}));
            UserInfoResult userInfoResult = new UserInfoResult();
            // A status other than 200 still returns 1, with tag holding a UserInfoResult whose
            // fields keep their defaults. An empty body, a missing inner object or malformed JSON
            // return 2.
            if (status == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                int optInt = optJSONObject.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                userInfoResult.resultCode = optInt;
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                if (optJSONObject2 == null) {
                    return 2;
                }
                // extraCode is set only when its key is present; otherwise it stays 0.
                if (optJSONObject2.has(ChatUtils.decoderC.decode(new byte[0], new byte[0]))) {
                    userInfoResult.extraCode = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                }
                // Code 0 fills the full record. Code 40842 fills only avatarUrl, nickname and
                // gender on the result itself. Any other code leaves just resultCode and, if
                // present, extraCode.
                if (optInt == 0) {
                    JSONObject optJSONObject3 = optJSONObject2.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                    // userInfo stays null when the nested object is absent, but the fields after
                    // this block are still read.
                    if (optJSONObject3 != null) {
                        userInfoResult.userInfo = new ChatCallUserInfo();
                        userInfoResult.userInfo.userId = optJSONObject3.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                        userInfoResult.userInfo.nickname = optJSONObject3.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                        userInfoResult.userInfo.avatarUrl = optJSONObject3.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                        userInfoResult.userInfo.gender = optJSONObject3.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                        userInfoResult.userInfo.signature = optJSONObject3.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                        // callerId and videoEnabled come from this request, not from the reply.
                        userInfoResult.userInfo.callerId = callerId;
                        userInfoResult.userInfo.videoEnabled = videoEnabled;
                    }
                    userInfoResult.callId = optJSONObject2.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                    userInfoResult.userState = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                    // When their keys are missing, pageIndex falls back to 1 and sortOrder to -1,
                    // the same values as the field initializers in UserInfoResult.
                    userInfoResult.pageIndex = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]), 1);
                    userInfoResult.age = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                    userInfoResult.signature = optJSONObject2.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                    userInfoResult.level = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                    userInfoResult.sortOrder = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]), -1);
                } else if (optInt == 40842) {
                    userInfoResult.avatarUrl = optJSONObject2.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                    userInfoResult.nickname = optJSONObject2.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                    userInfoResult.gender = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
                }
            }
            this.tag = userInfoResult;
            return 1;
        } catch (JSONException unused) {
            return 2;
        }
    }

    /**
     * The defaults line up with parseStatus. pageIndex 1, sortOrder -1 and an empty signature are
     * also what optInt and optString give for missing keys, so a result from a non-200 reply and
     * one with those keys absent look the same.
     */
    public static class UserInfoResult {
        public String avatarUrl;
        public String callId;
        public int age;
        public int extraCode;
        public int gender;
        public int level;
        public String nickname;
        public int pageIndex = 1;
        public int resultCode;
        public String signature = "";
        public int sortOrder = -1;
        public ChatCallUserInfo userInfo;
        public int userState;
    }
}
