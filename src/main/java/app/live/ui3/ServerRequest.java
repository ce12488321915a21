/*
 * Builds and parses one request to the live-room server. The constructor records device figures
 * (CPU core count, maximum CPU frequency, total memory, model name), the CommonsSDK device id, the
 * user id, source type, scene and extra value. getSecret packs these into an encoded parameter
 * string, and getUrl picks the endpoint from the secure and useAlternate flags. parseStatus turns
 * a reply body into an ApiResponse stored in tag and returns 1, or 2 for malformed JSON. Reply
 * codes 1005 and 1008 fill an error detail, code 200 fills the stream data, and any other code is
 * copied as is.
 */
package app.live.ui3;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.audio4.CpuInfoReader;
import app.call.RuntimeConfig;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.device.DeviceHardware;
import app.dns.DnsManager;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.MediaInfo;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.text.StringUtils2;
import app.util3.ConfigManager;
import app.widget.TextHelper;

import ad.template.AdLoader;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback and tag fields set by the constructor and parseStatus are inherited from
 * ApiClient.BaseRequest.
 */
public class ServerRequest extends ApiClient.BaseRequest {
    public String osVersion;
    public String deviceModel;
    public String networkType;
    public String channel;
    public String deviceId;
    public boolean secure;
    public int sourceType;
    public int scene = 0;
    public String userId;
    public String userAgent;
    public String extra;
    /** Whether the request goes to the alternate path under the base url instead of the default one. */
    public boolean useAlternate;

    /**
     * The alt argument sets secure, not useAlternate; useAlternate always starts false and must be
     * set afterward to reach the alternate path.
     */
    public ServerRequest(Context ctx, boolean alt, String userId, int sourceType, int scene, String extra, ResultCallback cb) {
        super(true, (StringUtils2.countEqual(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), 1) == 1));
        XorCodec codec = CryptoTables.xorCodec;
        this.userId = userId;
        this.sourceType = sourceType;
        // osVersion, deviceModel and networkType hold the CPU core count, maximum CPU frequency
        // and total memory as text, and getSecret sends each of them under its own key.
        this.osVersion = "" + DeviceHardware.getCpuCores();
        this.deviceModel = "" + DeviceHardware.getCpuMaxFreq();
        this.networkType = "" + DeviceHardware.getTotalMemory(ctx);
        String ua = TextBuilder.concat(new StringBuilder(), DeviceHardware.deviceModel, "");
        // Spaces in the model name are replaced by a codec-decoded string before the result
        // becomes userAgent.
        this.userAgent = ua.replaceAll(" ", codec.decode(new byte[]{}, new byte[]{}));
        String ch = codec.decode(new byte[]{}, new byte[]{});
        this.channel = ch;
        this.deviceId = CommonsSDK.d(ctx.getApplicationContext());
        this.secure = alt;
        this.scene = scene;
        this.extra = extra;
        this.useAlternate = false;
        this.callback = cb;
    }

    // ---------- 解析 JSON ----------
    @Override
    public int parseStatus(String body) {
        // Only JSONException is caught; a NumberFormatException raised while the size string is
        // parsed still reaches the caller.
        try {
            this.tag = parseBody(new JSONObject(body));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Reads the timestamp before branching, so every returned ApiResponse carries it; code holds
     * the raw server code, except that 200 becomes 1, or 2 when the message is empty.
     */
    public final ApiResponse parseBody(JSONObject js) {
        ApiResponse resp = new ApiResponse();
        XorCodec codec = CryptoTables.xorCodec;
        resp.timestamp = js.optLong(codec.decode(new byte[]{}, new byte[]{}));
        int code = js.optInt(codec.decode(new byte[]{}, new byte[]{}));
        // Codes 1005 and 1008 keep their value in code and add an error message, which is empty
        // when absent, plus the MediaInfo detail.
        if (code == 1005 || code == 1008) {
            resp.code = code;
            resp.errorMessage = js.optString(codec.decode(new byte[]{}, new byte[]{}),
                    "");
            // getDetail creates the MediaInfo first, so resp.detail is non-null for these codes
            // even when the reply has no detail object.
            MediaInfo data = resp.getDetail();
            JSONObject detail = js.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (detail != null) {
                data.flag = detail.optInt(codec.decode(new byte[]{}, new byte[]{}));
                data.duration = detail.optInt(codec.decode(new byte[]{}, new byte[]{}));
                data.cover = detail.optString(codec.decode(new byte[]{}, new byte[]{}));
                JSONArray arr = detail.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                // tags is set to a new list even when the array is missing or empty, so readers
                // get an empty list rather than null.
                ArrayList<String> tags = new ArrayList<>();
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        tags.add(arr.optString(i));
                    }
                }
                data.tags = tags;
                byte[] countKey = {};
                byte[] countMask = {-27, -69};
                for (int i = 0, k = 0; i < countKey.length; i++, k++) {
                    if (k >= countMask.length) {
                        k = 0;
                    }
                    countKey[i] ^= countMask[k];
                }
                // count falls back to 0 when its key is absent.
                data.count = detail.optInt(new String(countKey, StandardCharsets.UTF_8), 0);
                byte[] extraKey = {};
                byte[] extraMask = {56, -122};
                for (int i = 0, k = 0; i < extraKey.length; i++, k++) {
                    if (k >= extraMask.length) {
                        k = 0;
                    }
                    extraKey[i] ^= extraMask[k];
                }
                data.extra = detail.optString(new String(extraKey, StandardCharsets.UTF_8));
            }
            resp.detail = data;
        } else if (code == 200) {
            // Code 200 maps to 1 and drops to 2 below when the message field is empty or missing;
            // in that case the method returns without reading any other field.
            resp.code = 1;
            JSONObject dataObj = js.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            String msg = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            AppUtils.logInfo(codec.decode(new byte[]{}, new byte[]{}) + msg
                    + codec.decode(new byte[]{}, new byte[]{}) + sourceType);
            if (TextUtils.isEmpty(msg)) {
                resp.code = 2;
                return resp;
            }
            String playUrl = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            String pushUrl = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            String coverUrl = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            String title = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            // cdn defaults to 1 when absent and ends up in resp.duration, while isRecord goes to
            // bitrate and outerId to status.
            int cdn = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}), 1);
            dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            int isRecord = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            int outerId = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            String sizeStr = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            int scale = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            int gvsf = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            // The ad map built from two arrays of the data object replaces the empty map the
            // constructor created.
            HashMap extras = AdLoader.buildAdMap(dataObj.optJSONArray(codec.decode(new byte[]{}, new byte[]{})),
                    dataObj.optJSONArray(codec.decode(new byte[]{}, new byte[]{})));
            AppUtils.logInfo(codec.decode(new byte[]{}, new byte[]{}) + coverUrl);
            AppUtils.logInfo(codec.decode(new byte[]{}, new byte[]{}) + title);
            AppUtils.logInfo(codec.decode(new byte[]{}, new byte[]{}) + playUrl);
            AppUtils.logInfo(codec.decode(new byte[]{}, new byte[]{}) + extras.size());
            resp.extras = extras;
            resp.message = msg;
            resp.streamUrl = playUrl;
            resp.pushUrl = pushUrl;
            resp.coverUrl = coverUrl;
            resp.title = title;
            resp.duration = cdn;
            resp.bitrate = isRecord;
            resp.status = outerId;
            // Both values pass through the range setters, so a scale or gvsf outside 200 to 2000,
            // including 0 when the field is missing, keeps the size at 680 by 550.
            resp.setWidth(scale);
            resp.setHeight(gvsf);
            // A size string whose parts are not integers throws here, so parseBody stops before
            // level, the size range and the later fields are set.
            resp.parseSize(sizeStr);
            resp.level = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // The size range comes from ConfigManager, not from the reply.
            resp.updateSizeRange();
            // recording and muted are true only when their field is exactly 1, so a reply without
            // the recording field turns the constructor's true into false.
            resp.recording = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
            dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            resp.muted = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
            if (!TextUtils.isEmpty(coverUrl)) {
                DnsManager dns = DnsManager.getInstance();
                Uri.parse(coverUrl);
                Objects.requireNonNull(dns);
            }
            // The share title and URL are set only when the share object exists; otherwise they
            // stay null.
            JSONObject share = dataObj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (share != null) {
                resp.shareTitle = share.optString(codec.decode(new byte[]{}, new byte[]{}));
                resp.shareUrl = share.optString(codec.decode(new byte[]{}, new byte[]{}));
            }
            resp.enabled = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
            // has() is checked first because optString would return an empty string for a missing
            // key; absent keys leave nickname and avatarUrl null.
            if (dataObj.has(codec.decode(new byte[]{}, new byte[]{}))) {
                resp.nickname = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            }
            if (dataObj.has(codec.decode(new byte[]{}, new byte[]{}))) {
                resp.avatarUrl = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            }
            resp.roomId = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
        } else {
            // Any other code is copied unchanged, and only the timestamp and the constructor
            // defaults are filled.
            resp.code = code;
        }
        return resp;
    }

    /**
     * When secure is set, returns the base URL plus one fixed path. Otherwise it chooses a main or
     * alternate key by useAlternate, passes the base URL, the key and sb to
     * ViewUtils.appendAndCopy, then appends a fixed suffix to sb and returns it.
     */
    @Override
    public String getUrl() {
        if (secure) {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] pathMask = {-51, -87};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= pathMask.length) {
                    k = 0;
                }
                path[i] ^= pathMask[k];
            }
            return url.append(new String(path, StandardCharsets.UTF_8)).toString();
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder base = new StringBuilder();
        String key;
        if (useAlternate) {
            base.append(AppConstants.getBaseUrl());
            byte[] altKey = {};
            byte[] altMask = {-73, 1};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                altKey[i] ^= altMask[k];
            }
            key = new String(altKey, StandardCharsets.UTF_8);
        } else {
            base.append(AppConstants.getBaseUrl());
            byte[] mainKey = {};
            byte[] mainMask = {-53, -90};
            for (int i = 0, k = 0; i < 5; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                mainKey[i] ^= mainMask[k];
            }
            key = new String(mainKey, StandardCharsets.UTF_8);
        }
        ViewUtils.appendAndCopy(base, key, sb);
        byte[] suffix = {};
        byte[] suffixMask = {5, 124};
        for (int i = 0, k = 0; i < 12; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            suffix[i] ^= suffixMask[k];
        }
        return sb.append(new String(suffix, StandardCharsets.UTF_8)).toString();
    }

    /**
     * Collects the request parameters into a map whose keys come from the codec, and returns the
     * string ParamEncoder.encodeParams makes from it.
     */
    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        XorCodec codec = CryptoTables.xorCodec;
        params.put(codec.decode(new byte[]{}, new byte[]{}), userId);
        params.put(codec.decode(new byte[]{}, new byte[]{}), osVersion);
        params.put(codec.decode(new byte[]{}, new byte[]{}), deviceModel);
        params.put(codec.decode(new byte[]{}, new byte[]{}), networkType);
        params.put(codec.decode(new byte[]{}, new byte[]{}), userAgent);
        params.put(codec.decode(new byte[]{}, new byte[]{}), channel);
        String sourceKey = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), sourceType, "", params, sourceKey);
        String deviceKey = codec.decode(new byte[]{}, new byte[]{});
        TextHelper.putString(new StringBuilder(), deviceId, "", params, deviceKey);
        // Scene 6 sends a codec-decoded value under this key; every other scene sends an empty
        // string.
        params.put(codec.decode(new byte[]{}, new byte[]{}), scene == 6 ? codec.decode(new byte[]{}, new byte[]{}) : "");
        params.put(codec.decode(new byte[]{}, new byte[]{}), CpuInfoReader.getInstance().hardware);
        params.put(codec.decode(new byte[]{}, new byte[]{}), extra);
        String primaryKey = codec.decode(new byte[]{}, new byte[]{});
        // requireNonNull throws here if RuntimeConfig.getInstance returns null, even though the
        // labels are read from static fields.
        Objects.requireNonNull(RuntimeConfig.getInstance());
        params.put(primaryKey, RuntimeConfig.labelPrimary);
        String secondaryKey = codec.decode(new byte[]{}, new byte[]{});
        Objects.requireNonNull(RuntimeConfig.getInstance());
        params.put(secondaryKey, RuntimeConfig.labelSecondary);
        // Only source type 1 adds the selected video profile name, and only when selectProfile(0,
        // true, false) returns a profile with a non-empty name.
        if (sourceType == 1) {
            ConfigManager.VideoProfile sel = ConfigManager.getInstance().selectProfile(0, true, false);
            if (sel != null && !TextUtils.isEmpty(sel.profileName)) {
                params.put(codec.decode(new byte[]{}, new byte[]{}), sel.profileName);
            }
        }
        return ParamEncoder.encodeParams(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map, so no request-specific headers are supplied here.
        return null;
    }
}
