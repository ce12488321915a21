/*
 * Requests banner data and passes the raw reply to BannerData.parseBackBanner once the reply's
 * integer check passes. parseStatus returns 1 with the parsed banner in tag. It returns 2 when the
 * reply is empty, is not JSON, or the checked integer is not 200. The secret comes wholly from
 * PaintFactory.build, and no extra headers are supplied.
 */
package app.request9;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.galvatix.tasksystem.banner.BannerData;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequest3 extends ApiClient.BaseRequest {

    public BannerRequest3(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            byte[] codeName = {};
            byte[] codeKey = { 62, -71 };
            // repeating-key XOR
            for (int i = 0, k = 0; i < codeName.length; i++, k++) {
                // The key byte index resets after index 1, so index 2 uses codeKey[0] again.
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeName[i] ^= codeKey[k];
            }
            if (json.optInt(new String(codeName, StandardCharsets.UTF_8)) == 200) {
                // The full response string, not the parsed JSONObject, goes to parseBackBanner.
                tag = BannerData.parseBackBanner(responseString);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathKey = { 80, -20 };
        // repeating-key XOR
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return PaintFactory.build();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
