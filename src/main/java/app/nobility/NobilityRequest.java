/*
 * Builds a signed API request whose result fills a NobilityDialogInfoBean. getUrl appends an
 * XOR-decoded path to AppConstants.getBaseUrl(). getSecret serializes an empty parameter map
 * through ViewUtils.putAndSerialize, using a decoded key and UserManager.instance. parseStatus
 * reads the JSON response, and only a 200 code with a data object stores the bean in tag and
 * returns 1; every other outcome returns 2.
 */
package app.nobility;

import app.session.ApiClient;
import app.session.UserManager;

import com.beldetia.user.nvip.bean.NobilityDialogInfoBean;

import app.share3.AppConstants;

import app.util.CryptoTables;

import app.crash.ViewUtils;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NobilityRequest extends ApiClient.BaseRequest {

    public NobilityRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String statusString) {
        try {
            JSONObject jsonObject = new JSONObject(statusString);
            final byte[] b1 = {';', 'G'};
            final byte[] b2 = {};
            int code = jsonObject.optInt(CryptoTables.tableL.decode(b2, b1));
            // Any other code, or a missing code field, which optInt reads as 0, falls through to
            // the final return of 2.
            if (code == 200) {
                JSONObject data = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    NobilityDialogInfoBean reward = new NobilityDialogInfoBean();
                    reward.avatarUrl = "";
                    reward.expireTime = System.currentTimeMillis() + 86400L;

                    reward.title = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    reward.description = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    reward.level = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                    // The parsed bean is handed over through tag, and 1 marks success for the
                    // caller.
                    tag = reward;
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        final byte[] b1 = {-6, 70};
        final byte[] b2 = {};
        int index = 0;
        int keyIndex = 0;
        // Each path byte is XORed with b1[keyIndex], and keyIndex wraps at b1.length, so the key
        // bytes repeat over the whole path.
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
    public Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        final byte[] b1 = {-20, -104};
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
        String key = new String(b2, StandardCharsets.UTF_8);
        return ViewUtils.putAndSerialize(UserManager.instance, params, key, params);
    }
}
