/*
 * Loads user info over HTTP through the shared HttpManager. The singleton holds a volatile
 * cachedInfo. fetchInfo answers from that cache when it holds a positive level, and otherwise
 * sends an InfoRequest. fetchInfoById sends a request carrying a user id on every call. Each
 * request's callback object is built from this loader and the caller's consumer. InfoRequest
 * supplies the URL, a parameter string built from the session token and the optional user id, no
 * headers of its own, and a status parser that stores a nested JSON object in tag on success.
 */
package app.dialog6;

import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.media3.common.d0_2;
import androidx.media3.exoplayer.analytics.j_2;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.ui7.JsonBuilder;
import app.util.CryptoTables;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoLoader {
    /**
     * 单例实例持有者
     */
    public static class SingletonHolder {
        /**
         * Holder-class idiom: INSTANCE is created when SingletonHolder is first used, and JVM
         * class initialization makes that creation happen once.
         */
        public static final InfoLoader INSTANCE = new InfoLoader();
    }

    public static class InfoData {
        public int level;
        public int count;
        public int score = 0;
        public boolean vip = false;
        public int age = 0;
        public String nickname = "";
        public String avatar = "";
        public String bio = "";

        /**
         * The fields assigned are level, count, score, nickname, avatar, age, vip and bio; vip
         * takes the second boolean argument and bio takes the birthday argument.
         */
        public InfoData(int level, int count, int score, boolean isVip, String name, String icon, int age, int gender, boolean vip, String birthday) {
            this.level = level;
            this.count = count;
            this.score = score;
            this.nickname = name;
            this.avatar = icon;
            this.age = age;
            this.vip = vip;
            this.bio = birthday;
        }

        /**
         * The short constructor keeps the field defaults: zero score and age, false vip and empty
         * strings.
         */
        public InfoData(int level, int count) {
            this.level = level;
            this.count = count;
        }

        public String getNickname() {
            // nickname can be set to null through the full constructor, so the getter maps null to
            // an empty string.
            return nickname == null ? "" : nickname;
        }
    }


    /**
     * 缓存数据对象
     */
    public volatile InfoData cachedInfo = null;

    /**
     * 私有构造函数
     */
    private InfoLoader() {
    }

    /**
     * 安全分发结果
     */
    public final <T> void dispatch(Consumer<T> callback, T data) {
        // A null consumer makes dispatch do nothing; an exception thrown by accept reaches the
        // caller.
        if (callback == null) {
            return;
        }
        callback.accept(data);
    }

    public void fetchInfo(Consumer<InfoData> callback) {
        // A cache entry with a level of 0 or below counts as absent. For example, a cached level
        // of 0 leads to a new request.
        if (cachedInfo != null && cachedInfo.level > 0) {
            dispatch(callback, cachedInfo);
        } else {
            InfoRequest request = new InfoRequest();
            // The response callback is a j_2 built from this loader, the consumer and the value 8.
            request.callback = new j_2(this, callback, 8);
            HttpManager.getInstance().send(request);
        }
    }

    public void fetchInfoById(String userId,  Consumer<InfoData> callback) {

        // The cache is not consulted here: each call sends a request, whatever cachedInfo holds.
        InfoRequest request = new InfoRequest(userId);
        // Same pattern as fetchInfo, with d0_2 and the value 12.
        request.callback = new d0_2(this, callback, 12);
        HttpManager.getInstance().send(request);
    }

    /**
     * 核心请求类
     */
    public static class InfoRequest extends ApiClient.BaseRequest {

        public String userId;
        public InfoRequest(String identifier) {
            // Both constructors pass true to the base request.
            super(true);
            userId = identifier;
        }

        /**
         * Without a user id, getSecret adds only the token entry.
         */
        public InfoRequest() {
            super(true);
        }

        @Override
        public String getUrl() {
            // The URL is the base URL from AppConstants followed by a suffix. The suffix is made
            // by XOR-ing suffixData with suffixKey, cycling through the key, and reading the bytes
            // as UTF-8.
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] suffixData = {};
            byte[] suffixKey = {108, 8};
            int suffixLength = suffixData.length;
            int suffixKeyLength = suffixKey.length;
            int suffixIndex = 0;
            int suffixKeyIndex = 0;
            while (suffixIndex < suffixLength) {
                if (suffixKeyIndex >= suffixKeyLength) {
                    suffixKeyIndex = 0;
                }
                suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
                suffixIndex++;
                suffixKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(suffixData, charset)).toString();
        }

        @Override
        public String getSecret() {
            // The entries are collected in a HashMap, which keeps no fixed order, and
            // ParamEncoder.encode turns them into the returned string.
            Map<String, String> params = new HashMap<>();
            byte[] firstKeyData = {};
            byte[] firstKeyMask = {68, -56};
            int firstLength = firstKeyData.length;
            int firstMaskLength = firstKeyMask.length;
            int firstIndex = 0;
            int firstMaskIndex = 0;
            while (firstIndex < firstLength) {
                if (firstMaskIndex >= firstMaskLength) {
                    firstMaskIndex = 0;
                }
                firstKeyData[firstIndex] ^= firstKeyMask[firstMaskIndex];
                firstIndex++;
                firstMaskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The first entry always carries the current session token from UserManager.
            params.put(new String(firstKeyData, charset), UserManager.instance.getToken());
            // The user id entry is added only when userId is neither null nor empty.
            if (!TextUtils.isEmpty(userId)) {
                byte[] secondKeyData = {};
                byte[] secondKeyMask = {73, 18};
                int secondLength = secondKeyData.length;
                int secondMaskLength = secondKeyMask.length;
                int secondIndex = 0;
                int secondMaskIndex = 0;
                while (secondIndex < secondLength) {
                    if (secondMaskIndex >= secondMaskLength) {
                        secondMaskIndex = 0;
                    }
                    secondKeyData[secondIndex] ^= secondKeyMask[secondMaskIndex];
                    secondIndex++;
                    secondMaskIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                params.put(new String(secondKeyData, secondCharset), userId);
            }
            return ParamEncoder.encode(params);
        }

        @Override
        public Map<String, String> getHeaders() {
            // This request supplies no headers of its own.
            return null;
        }

        @Override
        public int parseStatus(String data) {
            // Returns 1 for success and 2 for failure; a null or empty body fails at once.
            if (TextUtils.isEmpty(data)) {
                return 2;
            }

            JSONObject root = new JsonBuilder(data);
            // Any root status other than 200 is a failure, and so is a missing status, which
            // optInt reads as 0.
            if (root.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }

            JSONObject info = root.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

            // Both nested objects must be present; if either is missing, 2 is returned before tag
            // is set.
            if (info == null) {
                return 2;
            }

            JSONObject level = info.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (level == null) {
                return 2;
            }
            tag = level; // 保存level对象
            return 1;
        }
    }
}
