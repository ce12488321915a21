/*
 * Signed API request that loads the configuration of one game by id. The ApiClient base class
 * calls getUrl, getHeaders and getSecret to build the call, then parseStatus on the response body,
 * which returns 1 on success and 2 on failure and on success leaves a GameContainerConfigBean in
 * the inherited tag field. The result is reported through the callback set in the constructor.
 */
package app.gamecontainer;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.letter.service.LocaleHolder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.galvatix.video.chat.gamecontainer.bean.GameContainerConfigBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameContainerConfigRequest extends ApiClient.BaseRequest {
    public final String gameId;

    public GameContainerConfigRequest(String gameId, ResultCallback callback) {
        // signRequest is set to true, so the base class signs this request using the parameters
        // from getSecret.
        super(false);
        this.gameId = gameId;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseBody) {
        // An empty or null body counts as failure without trying to parse it.
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            XorCodec codec = CryptoTables.assertAudio;
            // optInt returns 0 for a missing field, so a response without the status field also
            // fails this check.
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{10, -48})) != 200) {
                return 2;
            }
            JSONObject config = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (config != null) {
                GameContainerConfigBean bean = new GameContainerConfigBean();
                bean.name = config.optString(codec.decode(new byte[]{}, new byte[]{}));
                bean.icon = config.optString(codec.decode(new byte[]{}, new byte[]{}));
                bean.url = config.optString(codec.decode(new byte[]{}, new byte[]{}));
                bean.params = config.optString(codec.decode(new byte[]{}, new byte[]{}));
                JSONObject languages = config.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (languages != null) {
                    // fall back to the default key when there is no entry for the current language
                    String lang = TextUtils.isEmpty(languages.optString(LocaleHolder.getLocale().getLanguage()))
                            ? codec.decode(new byte[]{}, new byte[]{})
                            : LocaleHolder.getLocale().getLanguage();
                    // optString returns an empty string for a missing key, so if the current
                    // language has no entry, or an empty one, the lookup uses the fallback key.
                    bean.localizedText = languages.optString(lang);
                }
                // The bean is stored in tag only on success; failure paths return 2 and leave tag
                // unchanged.
                this.tag = bean;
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
        byte[] pathKey = {8, -16};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are added.
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] idName = {};
        byte[] idNameKey = {77, -94};
        for (int i = 0, k = 0; i < idName.length; i++, k++) {
            if (k >= idNameKey.length) {
                k = 0;
            }
            idName[i] ^= idNameKey[k];
        }
        params.put(new String(idName, StandardCharsets.UTF_8), gameId);
        byte[] extra = {};
        byte[] extraKey = {-55, -31};
        for (int i = 0, k = 0; i < extra.length; i++, k++) {
            if (k >= extraKey.length) {
                k = 0;
            }
            extra[i] ^= extraKey[k];
        }
        String extraValue = new String(extra, StandardCharsets.UTF_8);
        // The params map holding gameId is passed twice, together with the decoded extra value and
        // the shared UserManager instance.
        return ViewUtils.putAndSerialize(UserManager.instance, params, extraValue, params);
    }
}
