package hostrequest;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the subscription host's edited details, the avatar url, nickname and signature, for the
 * current user; the answer's code goes to the callback.
 */
public class HostSubmitRequest extends ApiClient.BaseRequest {
    public final String avatarUrl;
    public final String nickname;
    public final String signature;

    public HostSubmitRequest(String avatarUrl, String nickname, String signature, ResultCallback callback) {
        super(true);
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.signature = signature;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecret() {
        XorCodec codec = CryptoTables.codec;
        HashMap<String, String> params = new HashMap<>();
        params.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(codec.decode(new byte[]{}, new byte[]{}), avatarUrl);
        params.put(codec.decode(new byte[]{}, new byte[]{}), nickname);
        params.put(codec.decode(new byte[]{}, new byte[]{}), signature);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            return root.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{})) == 200 ? 1 : 2;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
