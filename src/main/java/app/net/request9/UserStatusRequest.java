/*
 * Retrieves the user's status and a time range and builds a StatusResult for tag. parseStatus
 * needs code 200 and a data object. It then reads a success flag, a range object with start and
 * end times, and nested start and end objects that each give a TimedLabel with a label and a
 * timestamp. A missing nested object makes the whole parse return 2, so tag is set only when the
 * full structure is present. The secret comes from PaintFactory.getDefaultSecret().
 */
package app.net.request9;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.chat3.PaintFactory;

import app.media2.ResultCallback;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class UserStatusRequest extends ApiClient.BaseRequest {

    public UserStatusRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String respJson) {
        if (TextUtils.isEmpty(respJson)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(respJson);
            int code = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{61, 53}));
            JSONObject data = obj.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // Both conditions are required, so a 200 response without a data object still returns
            // 2.
            if (data != null && code == 200) {
                StatusResult result = new StatusResult();
                // Only the integer 1 counts as success. An absent field, 0 or any other value
                // gives false.
                result.success = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) == 1;
                JSONObject timeRangeObj = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // Returning here discards the partly built result, and tag keeps its previous
                // value.
                if (timeRangeObj == null) {
                    return 2;
                }
                TimeRange timeRange = new TimeRange();
                result.data = timeRange;

                // optLong gives 0 for an absent field, so a missing time becomes 0 rather than a
                // failure.
                timeRange.startTime = timeRangeObj.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                timeRange.endTime = timeRangeObj.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                JSONObject startObj = timeRangeObj.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (startObj == null) {
                    return 2;
                }
                TimedLabel startLabel = new TimedLabel();
                timeRange.start = startLabel;

                startLabel.label = startObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                startLabel.timestamp = startObj.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                timeRange.start = startLabel;

                JSONObject endObj = timeRangeObj.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (endObj == null) {
                    return 2;
                }
                TimedLabel endLabel = new TimedLabel();
                timeRange.end = endLabel;

                endLabel.label = endObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                endLabel.timestamp = endObj.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                // tag is assigned only after the range, start and end objects were all found.
                tag = result;
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {4, -18};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return PaintFactory.getDefaultSecret();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
