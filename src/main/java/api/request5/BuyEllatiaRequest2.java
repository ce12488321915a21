/*
 * Sends a request built from an id, a count, a type and an optional extra string, and turns the
 * server's JSON reply into a BuyEllatiaData kept in tag. getUrl appends a decoded path to the base
 * URL. getSecret gathers the fields into a map, lets ViewHelper add to it, and encodes it with
 * ParamEncoder. parseStatus reads the reply's code to pick a status, filling either buy and
 * episode info or only buy info from an error object. JSON keys are decoded at call time through
 * ChatUtils.decoderA.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.melvono.data.BuyInfoData;
import com.melvono.data.BuyEllatiaData;
import com.melvono.data.EpisodeInfoData;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyEllatiaRequest2 extends ApiClient.BaseRequest {
    /**
     * Filled from the constructor's episodes argument and sent as a string by getSecret.
     */
    public int count;
    public String ellatiaId;
    public int type;
    /**
     * Optional: getSecret adds it only when it is neither null nor empty.
     */
    public String extra;

    public BuyEllatiaRequest2(String id, int type, int episodes, String extra, ResultCallback callback) {
        super(true);
        this.count = episodes;
        this.ellatiaId = id;
        this.type = type;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty response gives 2, the same value every failure path below returns.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            XorCodec decoderA = ChatUtils.decoderA;
            byte[] A = {-119, -10};
            // optInt gives 0 for a missing or non-numeric code, so such a reply matches neither
            // branch and ends at status 2.
            final int code = json.optInt(decoderA.decode(new byte[0], A));
            if (code == 200) {
                JSONObject data = json.optJSONObject(decoderA.decode(new byte[0], new byte[0]));
                // With code 200 but no data object, control falls to the final return 2 and tag is
                // left unchanged.
                if (null != data) {
                    BuyEllatiaData buyEllatia = new BuyEllatiaData();
                    JSONObject buydata = data.optJSONObject(decoderA.decode(new byte[0], new byte[0]));
                    // fromJson receives whatever optJSONObject returns, which is null when the
                    // nested object is absent.
                    buyEllatia.buyInfo = BuyInfoData.fromJson(buydata);
                    JSONObject epdata = data.optJSONObject(decoderA.decode(new byte[0], new byte[0]));
                    buyEllatia.episodeInfo = EpisodeInfoData.fromJson(epdata);
                    // tag is written only on the two branches that build a BuyEllatiaData, always
                    // before the status is returned.
                    this.tag = buyEllatia;
                    return 1;
                }
            } else if(code == 440007) {
                JSONObject error = json.optJSONObject(decoderA.decode(new byte[0], new byte[0]));
                if (error != null) {
                    BuyEllatiaData buyEllatia = new BuyEllatiaData();
                    BuyInfoData buyInfo = new BuyInfoData();
                    buyInfo.limit = error.optInt(decoderA.decode(new byte[0], new byte[0]));
                    buyInfo.status = error.optInt(decoderA.decode(new byte[0], new byte[0]));
                    // selectedEpisode defaults to -1 when its key is absent, while limit and
                    // status default to 0.
                    buyInfo.selectedEpisode = error.optInt(decoderA.decode(new byte[0], new byte[0]),-1);
                    buyEllatia.buyInfo = buyInfo;
                    this.tag = buyEllatia;
                    return 4;
                }
            }
        } catch (JSONException ignore) {}
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-4, 24});
    }

    @Override
    public String getSecret() {
        Map<String, Object> params = new HashMap<>();
        XorCodec decoderA = ChatUtils.decoderA;
        params.put(decoderA.decode(new byte[]{}, new byte[]{}), ellatiaId);
        params.put(decoderA.decode(new byte[]{}, new byte[]{}), String.valueOf(count));
        if (!TextUtils.isEmpty(extra)) params.put(decoderA.decode(new byte[]{}, new byte[]{}), extra);
        String k = decoderA.decode(new byte[]{}, new byte[]{});
        // Must run before encode so that anything appendAndPut puts into params is part of the
        // encoded body.
        ViewHelper.appendAndPut(new StringBuilder(), type, "", params, k);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // i walks data and j walks key, with j wrapping to 0 at key.length; for example data
        // {0x41,0x42,0x43} with key {1,2} becomes {0x40,0x40,0x42}.
        int i = 0;
        int j = 0;
        while (i < data.length) {
            // A non-empty data with an empty key reaches key[0] and throws
            // ArrayIndexOutOfBoundsException, so the key must be non-empty whenever data is.
            if (j >= key.length) {
                j = 0;
            }
            // Overwrites the caller's array; every call site passes a new array literal, so no
            // shared array is changed.
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
