/*
 * Requests rank data for one target user and parses it into a LabRankInfo. getUrl decodes a path
 * and appends it to the base URL. getSecret puts targetId and the current account's user id under
 * two decoded keys and encodes them with ParamEncoder. parseStatus returns 1 and stores the result
 * in tag only when the code is 200 and a data object exists; otherwise it returns 2.
 */
package app.rank2;

import android.text.TextUtils;

import app.session.ApiClient;

import com.beldetia.widget.banner.feature.LabRankInfo;
import com.beldetia.widget.banner.feature.LabSubRankInfo;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.util.AppUtils;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import account.AccountInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LabRankRequest extends ApiClient.BaseRequest {
    /**
     * Read only by getSecret, which sends it as one of the two request parameters.
     */
    public String targetId;

    public LabRankRequest(String userId, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.targetId = userId;
        this.sortParams = true;
    }

    @Override
    public int parseStatus(String statusString) {
        // A null or empty body fails at once, before any JSON parsing.
        if (TextUtils.isEmpty(statusString)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(statusString);
            final byte[] b1 = {-61, -17};
            final byte[] b2 = {};
            XorCodec codec = AppUtils.stringCodec;
            int code = jsonObject.optInt(codec.decode(b2, b1));
            if (code == 200) {
                JSONObject data = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                // rankInfo is created before the data check, but it is published to tag only when
                // data exists; a 200 response with no data object still returns 2.
                LabRankInfo rankInfo = new LabRankInfo();
                if (data != null) {
                    JSONObject dayInfo = data.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    // The day and week sections are independent, and a missing section just leaves
                    // its setter uncalled, so a result may hold one, both or neither.
                    if (dayInfo != null) {
                        rankInfo.setDayInfo(LabSubRankInfo.parse(dayInfo));
                    }
                    JSONObject weekInfo = data.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    if (weekInfo != null) {
                        rankInfo.setWeekInfo(LabSubRankInfo.parse(weekInfo));
                    }
                    tag = rankInfo;
                    return 1;
                }
            }
        } catch (JSONException e) {
            return 2;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        final byte[] b1 = {-19, 26};
        final byte[] b2 = {};
        int index = 0;
        int keyIndex = 0;
        // XOR-decodes the path by cycling through the two key bytes, resetting keyIndex when it
        // reaches b1.length.
        while (index < b2.length) {
            if (keyIndex >= b1.length) {
                keyIndex = 0;
            }
            b2[index] ^= b1[keyIndex];
            index++;
            keyIndex++;
        }
        return AppConstants.getBaseUrl() + new String(b2, StandardCharsets.UTF_8);
    }


    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        final byte[] b1 = {-126, -57};
        final byte[] b2 = {};
        int index = 0;
        int keyIndex = 0;
        while (index < b2.length) {
            if (keyIndex >= b1.length) {
                keyIndex = 0;
            }
            b2[index] ^= b1[keyIndex];
            index++;
            keyIndex++;
        }
        // The two parameters go into a HashMap, which has no fixed order; the constructor sets
        // sortParams.
        params.put(new String(b2, StandardCharsets.UTF_8), targetId);
        final byte[] b3 = {27, -18};
        final byte[] b4 = {};
        index = 0;
        keyIndex = 0;
        while (index < b4.length) {
            if (keyIndex >= b3.length) {
                keyIndex = 0;
            }
            b4[index] ^= b3[keyIndex];
            index++;
            keyIndex++;
        }
        // The second value is the signed-in account's id from AccountInfo, not targetId.
        params.put(new String(b4, StandardCharsets.UTF_8), AccountInfo.getUserId());
        return ParamEncoder.encode(params);
    }
    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }
}
