/*
 * Signed request for a profile identified by the account passed to the constructor; a successful
 * reply becomes a ConfigBundle stored in tag. getSecret packs the session token, the current
 * locale as a language tag and the account into a map and returns ParamEncoder.encode of that map.
 * parseStatus needs both a 200 code and a zero status member before it asks ConfigBundle.fromJson
 * for a bundle.
 */
package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.content.ConfigBundle;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

public class ProfileRequest2 extends ApiClient.BaseRequest {

    /**
     * Public and mutable, and read only when getSecret runs, so changing it after construction
     * changes the parameters sent.
     */
    public String account;

    public ProfileRequest2(String account) {
        super(true);
        this.account = account;
        this.signRequest = true;
    }

    // Returns 1 when a bundle was parsed, 2 otherwise.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(body);

            byte[] codeKey = new byte[0];
            byte[] codeMask = new byte[]{-72, -44};
            XorCodec decoderC = ChatUtils.decoderC;
            int code = root.optInt(decoderC.decode(codeKey, codeMask));
            if (code == 200) {
                byte[] dataKey = new byte[0];
                byte[] dataMask = new byte[0];
                JSONObject data = root.optJSONObject(decoderC.decode(dataKey, dataMask));

                byte[] statusKey = new byte[0];
                byte[] statusMask = new byte[0];
                int profileStatus = root.optInt(decoderC.decode(statusKey, statusMask));
                // The status is read from the root object, not from data; a missing status reads
                // as 0 through optInt and so counts as success here.
                if (profileStatus == 0) {
                    byte[] nestedKey = new byte[0];
                    byte[] nestedMask = new byte[0];
                    ConfigBundle bundle = ConfigBundle.fromJson(data.optJSONObject(decoderC.decode(nestedKey, nestedMask)));
                    // A null result from fromJson is treated as a failure, the same as a non-200
                    // code.
                    if (bundle != null) {
                        tag = bundle;
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
        }
        // Every failure, including a JSONException swallowed above, ends here with status 2 and
        // tag untouched.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathKey = new byte[0];
        byte[] pathMask = new byte[]{-97, 104};
        for (int i = 0, j = 0; i < pathKey.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathKey[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramList = new HashMap<>();

        byte[] tokenKey = new byte[0];
        XorCodec decoderC = ChatUtils.decoderC;
        byte[] tokenMask = new byte[0];
        // The token is taken from UserManager.instance at the moment getSecret runs, not when the
        // request is constructed.
        paramList.put(decoderC.decode(tokenKey, tokenMask), UserManager.instance.getToken());

        byte[] langKey = new byte[0];
        byte[] langMask = new byte[0];
        // toLanguageTag produces a BCP 47 tag such as en-US from the configuration's current
        // locale.
        paramList.put(decoderC.decode(langKey, langMask), AppManager.application.getResources().getConfiguration().locale.toLanguageTag());

        byte[] accountKey = new byte[0];
        byte[] accountMask = new byte[0];
        paramList.put(decoderC.decode(accountKey, accountMask), account);

        // HashMap iteration order is unspecified, and the map is passed as it stands to
        // ParamEncoder.encode.
        return ParamEncoder.encode(paramList);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
