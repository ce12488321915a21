/*
 * Builds a signed purchase request for one ellatia item and turns the server's reply into a status
 * code and a BuyEllatiaData result. The client calls getUrl for the endpoint, getSecret for the
 * encoded parameters, and parseStatus for the response. getSecret sends ellatiaName and, when
 * index is non-negative, the index. parseStatus stores the parsed result in tag and also writes
 * episode details into the ellatia object given to the constructor. It returns 1 on success, 4 and
 * 5 for two specific server codes, and 2 for every other outcome.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import codec.StringDecoder;
import app.core.Codecs;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.melvono.data.BuyInfoData;
import com.melvono.data.BuyEllatiaData;
import com.melvono.data.EpisodeInfoData;
import com.melvono.data.EllatiaEachData;
import com.melvono.data.EllatiaInfoData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyEllatiaInfoRequest extends ApiClient.BaseRequest {
    public EllatiaEachData ellatia;
    public String ellatiaName;
    public int index;

    /**
     * The ellatia object is kept by reference, so a successful parseStatus changes the caller's
     * own instance rather than a copy.
     */
    public BuyEllatiaInfoRequest(EllatiaEachData ellatia, String ellatiaName, int index, ResultCallback callback) {
        super(true);
        this.ellatia = ellatia;
        this.ellatiaName = ellatiaName;
        this.index = index;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] suffix = {};
        byte[] suffixMask = {120, 59};
        // Each byte is XORed with the mask byte at the matching position, and j wraps to 0 at the
        // end of the mask. With this two-byte mask, bytes 0, 2 and 4 use mask[0] and bytes 1, 3
        // and 5 use mask[1].
        for (int i = 0, j = 0; i < suffix.length; i++, j++) {
            if (j >= suffixMask.length) {
                j = 0;
            }
            suffix[i] ^= suffixMask[j];
        }
        return AppConstants.getBaseUrl() + new String(suffix, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] firstKey = {};
        byte[] firstMask = {-9, -3};
        for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
            if (j >= firstMask.length) {
                j = 0;
            }
            firstKey[i] ^= firstMask[j];
        }
        params.put(new String(firstKey, StandardCharsets.UTF_8), ellatiaName);
        // A negative index leaves the second parameter out entirely, so passing -1 sends the name
        // alone.
        if (index >= 0) {
            byte[] secondKey = {};
            byte[] secondMask = {1, 113};
            for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
                if (j >= secondMask.length) {
                    j = 0;
                }
                secondKey[i] ^= secondMask[j];
            }
            // The index, a fresh StringBuilder, an empty string, the map and the second key all go
            // to ViewHelper.appendAndPut, which is what places the index entry into params.
            ViewHelper.appendAndPut(new StringBuilder(), index, "", params, new String(secondKey, StandardCharsets.UTF_8));
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            StringDecoder decoder = Codecs.decoder;
            // optInt returns 0 when the field is missing or not numeric, and 0 matches none of the
            // branches, so such replies end in status 2.
            int code = root.optInt(decoder.decode(new byte[]{}, new byte[]{-4, -118}));
            if (code == 200) {
                JSONObject data = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                // A 200 reply without a data object is still treated as a failure.
                if (data == null) {
                    return 2;
                }
                BuyEllatiaData result = new BuyEllatiaData();
                result.buyInfo = BuyInfoData.fromJson(data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                result.episodeInfo = EpisodeInfoData.fromJson(data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                result.ellatiaInfo = EllatiaInfoData.fromJson(data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                // Only a present episodeInfo updates the caller's ellatia object. buyInfo and
                // ellatiaInfo reach the caller only through tag.
                if (result.episodeInfo != null) {
                    ellatia.episodeId = result.episodeInfo.coverUrl;
                    ellatia.coverUrl = result.episodeInfo.videoUrl;
                    ellatia.description = result.episodeInfo.subtitle;
                    ellatia.episodeNumber = result.episodeInfo.episodeId;
                }
                // tag is set only on this path, so callers should read it only after parseStatus
                // returns 1.
                tag = result;
                return 1;
            } else if (code == 70007) {
                return 4;
            } else if (code == 9999) {
                return 5;
            }
        } catch (Exception e) {
            // ignore
        }
        // Covers unknown codes and any exception from parsing, decoding or the fromJson calls,
        // because the catch block swallows them all.
        return 2;
    }
}
