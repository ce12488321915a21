/*
 * Builds a signed API request. Its header map carries referral, paging, sizing, session and room
 * fields. For ad type 8 only, its secret payload carries a per-slot layout list and video profile
 * dimensions. The constructor copies its arguments, picks a grid mode from the Ad's element count
 * and computes a shifted timezone value. getUrl, getHeaders and getSecret only read these fields.
 * parseStatus turns the response text into an integer status and keeps the parsed JSON object in
 * tag.
 */
package app.live.ui3;

import android.text.TextUtils;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ParamHelper;
import app.session.ApiClient;
import app.share.ShareInfo;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util3.ConfigManager;
import ad.template.Ad;

public class BeamDimensRequest extends ApiClient.BaseRequest {
    public String appId;
    public String channel;
    public int source;
    public String referrer;
    public String referrerExtra;
    public int width;
    public int adType;
    public int pageSize;
    public int offset;
    public int count;
    public String sessionId;
    public long timestamp;
    public String extra;
    /**
     * The default of 1 only holds until the constructor, which always overwrites it with its
     * slotCount argument.
     */
    public int slotCount = 1;
    public int limit;
    public Ad roomInfo;
    /**
     * getHeaders passes this to URLEncoder.encode, so it must be non-null by the time headers are
     * built.
     */
    public String userText = "";
    public int timeoutSeconds = 5;
    // 时差
    public float timezoneOffsetHours;
    public int pageIndex = 0;
    /**
     * The constructor does not set this or hasCustomText. When hasCustomText is true, getHeaders
     * sends customText and a fixed pair in place of the limit entry.
     */
    public String customText;
    public boolean hasCustomText;
    /**
     * The id of this object is sent as a header, or an empty string when it is null.
     */
    public final ShareInfo callbackInfo;

    /**
     * Stays null when the request is built with a null Ad, and getSecret then skips the whole
     * layout block. Non-null therefore implies roomInfo was non-null at construction.
     */
    public Beam9DimensUtils.NineBeamMode beamMode;

    public BeamDimensRequest(String appId, String channel, String text, int source, int width, String referrer, String referrerExtra, int adType, int pageSize, int offset, int count, String sessionId, long timestamp, String extra, int slotCount, Ad ad, String userText, int timeoutSeconds, int pageIndex, ShareInfo shareInfo, int limit, ResultCallback resultCallback) {
        super(true);
        this.appId = appId;
        this.channel = channel;
        this.source = source;
        this.referrer = referrer;
        this.referrerExtra = referrerExtra;
        this.width = width;
        this.adType = adType;
        this.pageSize = pageSize;
        this.offset = offset;
        this.limit = limit;
        this.count = count;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.extra = extra;
        this.slotCount = slotCount;
        this.roomInfo = ad;
        this.userText = userText;
        this.timeoutSeconds = timeoutSeconds;
        // Element counts 2, 4, 6 and 9 map to the matching mode. Any other count, for example 3 or
        // 0, falls back to NINE_MODE.
        if (ad != null) {
            int i4 = ad.elementCount;
            if (i4 == 2) {
                beamMode = Beam9DimensUtils.NineBeamMode.TWO_MODE;
            } else if (i4 == 4) {
                beamMode = Beam9DimensUtils.NineBeamMode.FOUR_MODE;
            } else if (i4 == 6) {
                beamMode = Beam9DimensUtils.NineBeamMode.SIX_MODE;
            } else if (i4 == 9) {
                beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
            } else {
                beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
            }
        }
        // getRawOffset excludes daylight saving. For UTC+8 it is 28,800,000 ms, which divides by
        // 3,600,000 to 8, plus 12 gives 20.0. UTC-5 gives 7.0, and UTC+5:30 gives 17.5.
        timezoneOffsetHours = 1f * TimeZone.getDefault().getRawOffset() / 3.6E06F + 12;
        this.pageIndex = pageIndex;
        callbackInfo = shareInfo;
        callback = resultCallback;
        // callback and signRequest are inherited from BaseRequest and are set last, after every
        // field the overrides read.
        signRequest = true;
    }

    // 按循环密钥逐字节异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index k wraps to 0 at the key length, so a two-byte key is applied as key[0],
        // key[1], key[0] and so on. The data array is changed in place, and the key must be
        // non-empty whenever data is.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String data) {
        boolean empty = TextUtils.isEmpty(data);
        int status = 2;
        JSONObject jSONObject = null;
        if (!empty) {
            try {
                jSONObject = new JSONObject(data);
            } catch (JSONException e) {
                // jSONObject is still null here, so a parse failure clears tag.
                tag = jSONObject;
                return status;
            }
            try {
                status = jSONObject.getInt(xorDecode(new byte[]{}, new byte[]{98, 96}));
            } catch (JSONException e) {
                // 缺少状态字段时保留默认状态
            }
        }
        // tag keeps the parsed object, or null for empty input, so later handling can read the
        // full response.
        tag = jSONObject;
        return status;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{55, 126});
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();

        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                appId);

        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                channel);

        // A source of 0 is treated as unset and sends no entry.
        if (source != 0) {
            params.put(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{}),
                    TextBuilder.newBuilderWith("").append(source).toString());
        }

        // The one-argument URLEncoder.encode uses the platform default charset.
        if (!TextUtils.isEmpty(referrer)) {
            params.put(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{}),
                    URLEncoder.encode(referrer));
        }
        if (!TextUtils.isEmpty(referrer)) {
            params.put(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{}),
                    URLEncoder.encode(referrerExtra));
        }
        // Each numeric field is turned into its decimal string through TextBuilder before being
        // stored.
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                TextBuilder.newBuilderWith("").append(width).toString());
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                TextBuilder.newBuilderWith("").append(adType).toString());
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                TextBuilder.newBuilderWith("").append(pageSize).toString());
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                TextBuilder.newBuilderWith("").append(offset).toString());
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                TextBuilder.newBuilderWith("").append(count).toString());
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                TextBuilder.newBuilderWith("").append(sessionId).toString());
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                TextBuilder.newBuilderWith("").append(timestamp).toString());

        // Extra text is sent only when non-empty and is URL-encoded like the referrer.
        if (!TextUtils.isEmpty(extra)) {
            params.put(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{}),
                    URLEncoder.encode(extra));
        }
        // The room id is sent only when an Ad was supplied.
        if (roomInfo != null) {
            params.put(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{}),
                    roomInfo.id);
        }
        ParamHelper.putAppended(new StringBuilder(), slotCount, "", params,
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        ParamHelper.putAppended(new StringBuilder(), timeoutSeconds, "", params,
                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                URLEncoder.encode(userText));
        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                "" + timezoneOffsetHours);
        // With custom text, the limit entry is replaced by a fixed pair plus the custom text.
        // Without it, only the limit is stored.
        if (hasCustomText) {
            params.put(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{}),
                    CryptoTables.tableL.decode(
                            new byte[]{}, new byte[]{}));
            params.put(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{}),
                    customText);
        } else {
            ParamHelper.putAppended(new StringBuilder(), limit, "", params,
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }

        params.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                callbackInfo != null ? "" + callbackInfo.id : "");
        return params;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();

        if (adType == 8) {
            if (beamMode != null) {
                JSONArray mappings = new JSONArray();
                // The loop runs max(elementCount, 9) times, so at least 9 entries are built. With
                // 4 elements it builds indices 0 to 8, and isActive marks which of them the mode
                // uses.
                for (int i = 0; i < Math.max(roomInfo.elementCount, 9); i++) {
                    try {
                        // 创建一个映射对象
                        JSONObject mapping = new JSONObject();
                        // Each entry holds the slot rectangle's left, top, width and height from
                        // getRect(i), two fixed size values, the index i, and a 1 or 0 active
                        // flag.
                        mapping.put(CryptoTables.tableL.decode(
                                new byte[]{}, new byte[]{-71, 4}),
                                Beam9DimensUtils.getRect(i).left);
                        mapping.put(CryptoTables.tableL.decode(
                                new byte[]{}, new byte[]{}),
                                Beam9DimensUtils.getRect(i).top);
                        mapping.put(CryptoTables.tableL.decode(
                                new byte[]{}, new byte[]{}),
                                Beam9DimensUtils.getRect(i).width());
                        mapping.put(CryptoTables.tableL.decode(
                                new byte[]{}, new byte[]{}),
                                Beam9DimensUtils.getRect(i).height());
                        mapping.put(CryptoTables.tableL.decode(
                                new byte[]{}, new byte[]{}),
                                368);
                        mapping.put(CryptoTables.tableL.decode(
                                new byte[]{}, new byte[]{}),
                                640);
                        mapping.put(CryptoTables.tableL.decode(
                                new byte[]{}, new byte[]{}),
                                i);
                        mapping.put(CryptoTables.tableL.decode(
                                new byte[]{}, new byte[]{}),
                                Beam9DimensUtils.isActive(i, beamMode) ? 1 : 0);
                        mappings.put(mapping);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The mode key, the mode's maximum count and the serialized entry list are added
                // only when a mode exists.
                params.put(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}),
                        beamMode.getModeKey());

                params.put(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}),
                        "" + beamMode.getMaxNum());

                params.put(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}),
                        mappings.toString());
            }

            String frameRateKey = CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{});
            // This throws NullPointerException when no profile 8 is configured. The frame entry
            // itself is always the fixed "4".
            Objects.requireNonNull(ConfigManager.getInstance().getProfile(8));
            params.put(frameRateKey, "4");

            // Inside this branch adType is 8, so the ternary always selects profile 8.
            ConfigManager.VideoProfile profile = ConfigManager.getInstance()
                    .selectProfile(adType == 8 ? 8 : 0, true, false);
            // Width and height are sent only when a profile is found, using the profile's parsed
            // values.
            if (profile != null) {
                params.put(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}),
                        "" + profile.parseWidth());
                params.put(CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}),
                        "" + profile.parseHeight());
            }

            ParamHelper.putAppended(new StringBuilder(), pageIndex, "", params,
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
        // The map, possibly empty, is returned in the form produced by ParamEncoder.encode.
        return ParamEncoder.encode(params);
    }
}
