/*
 * Fetches a score with no caller-supplied input and returns it as a ScoreResult in tag. Its
 * parameters come from PaintFactory.buildParams instead of fields. parseStatus returns 1 only when
 * status is 200 and the nested object exists, and 2 otherwise.
 */
package api.request4;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class ScoreRequest extends ApiClient.BaseRequest {
    public static class ScoreResult {
        public int score;
    }

    public ScoreRequest(ResultCallback resultCallback) {
        super(false);
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] bArr = {};
        byte[] bArr2 = {124, -73};
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public int parseStatus(String str) {
        // TextUtils.isEmpty covers both a null and an empty body, so neither reaches the
        // JSONObject constructor.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{105, 2})) == 200) {
                // A 200 response lacking the nested object falls through to return 2 with tag
                // unchanged.
                JSONObject optJSONObject = jSONObject.optJSONObject(AppUtils.xorCodec.decode(new byte[0], new byte[0]));
                if (optJSONObject != null) {
                    ScoreResult scoreResult = new ScoreResult();
                    // A missing score key yields 0 through optInt, so a score of 0 looks the same
                    // as an absent one.
                    scoreResult.score = optJSONObject.optInt(AppUtils.xorCodec.decode(new byte[0], new byte[0]));
                    this.tag = scoreResult;
                    return 1;
                }
            }
        } catch (Exception e) {
            // Any exception, not only JSONException, is caught here, printed, and mapped to 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        return PaintFactory.buildParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
