/*
 * Builds a signed API request for ranking configuration and turns its JSON reply into an
 * AlveRelConfigResult. A constructor sets rankType, and optionally anchorId and sessionId.
 * getSecret packs them into an encoded parameter string, and getUrl appends a fixed path to the
 * base URL. After the call, parseStatus stores the parsed result in the inherited tag field and
 * returns 1 on success and 2 otherwise.
 */
package app.alverel.request;

import android.text.TextUtils;

import app.session.ApiClient;

import com.galvatix.video.chat.presenter.alverel.bean.AlveRelConfigInfo;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import app.home.tab.ConfigHolder;

import app.rank.RankInfo;

public class AlveRelConfigRequest extends ApiClient.BaseRequest {
    public int rankType;
    public String anchorId;
    public String sessionId;

    public AlveRelConfigRequest(int type) {
        super(true);
        rankType = type;
        // Both constructors set signRequest after super(true), so every instance of this class
        // asks for signing.
        signRequest = true;
    }

    public AlveRelConfigRequest(int type, String anchorId, String sessionId) {
        super(true);
        rankType = type;
        this.anchorId = anchorId;
        this.sessionId = sessionId;
        signRequest = true;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec decoder = XorCodec.decoder;
        // The rank type is always sent, while the other two values are added only when non-empty,
        // since TextUtils.isEmpty treats null and "" alike.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(rankType));
        if (!TextUtils.isEmpty(anchorId)) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}), anchorId);
        }

        if (!TextUtils.isEmpty(sessionId)) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}), sessionId);
        }

        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-89, 39});
    }

    // Returns 1 when the response was parsed, 2 on an empty or invalid response.
    @Override
    public int parseStatus(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            XorCodec decoder = XorCodec.decoder;
            // Only a status field equal to 200 counts as success; any other value, or a missing
            // one that optInt reads as 0, ends at return 2.
            if (json.optInt(decoder.decode(new byte[]{}, new byte[]{36, -101})) == 200) {
                JSONObject data = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                AlveRelConfigResult result = new AlveRelConfigResult();
                // Each nested object is optional: a missing one leaves its result field null, and
                // a missing data object still gives success with an all-null result.
                if (data != null) {
                    JSONObject configJson = data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                    if (configJson != null) {
                        result.configInfo = new AlveRelConfigInfo(configJson);
                    }
                    JSONObject rankRulesJson = data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                    if (rankRulesJson != null) {
                        result.rankRules = new ConfigHolder(rankRulesJson);
                    }
                    JSONObject extraConfigJson = data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                    if (extraConfigJson != null) {
                        result.extraConfig = new RankInfo(extraConfigJson);
                    }
                }
                // tag is written only on success, so after a failure it keeps whatever it held
                // before.
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            // A malformed reply ends here and falls through to return 2.
            xorDecode(new byte[]{}, new byte[]{-100, -43});
            e.toString();
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 at the key's end, so for 3 data bytes and a 2-byte key it uses key[0],
        // key[1], key[0]; an empty key with non-empty data would index past the key.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class AlveRelConfigResult {
        public AlveRelConfigInfo configInfo;
        public ConfigHolder rankRules;
        public RankInfo extraConfig;
    }


}
