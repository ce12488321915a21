/*
 * Sends a signed request with no extra headers and no encoded parameters. parseStatus returns 4
 * for a 404 status and 2 for any other non-200 status or a parse failure. On a 200, it converts a
 * nested response object with RecommendAnchorsData.fromJson, stores the result in tag and returns
 * 1.
 */
package app.request13;

import android.text.TextUtils;

import com.beldetia.letter.view.BO.RecommendAnchorsData;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAnchorsRequest extends ApiClient.BaseRequest {
    public RecommendAnchorsRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String responseStr) {
        CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        try {
            JSONObject rspJsonObj = new JSONObject(responseStr);
            int rspStatus = rspJsonObj.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            // A 404 is reported apart from other failures so the caller can tell the two cases
            // apart.
            if (rspStatus == 404) {
                return 4;
            }
            if (rspStatus != 200) {
                return 2;
            }
            // tag is set only on this success path, and always before 1 is returned.
            this.tag = RecommendAnchorsData.fromJson(rspJsonObj.optJSONObject(CryptoTables.decoder.decode(new byte[]{}, new byte[]{})));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] mask = {-90, 115};
        // XOR with a repeating mask
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        sb.append(new String(pathBytes, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Both this and getSecret return null, so the request carries only the URL.
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
