/*
 * Sends a request to take the anniversary cake named by cakeId for a target and reads the outcome
 * into a TakeAnniversaryCakeBean. getSecret stores cakeId and targetId under decoded names and
 * encodes them. getUrl appends the decoded path to the base URL. parseStatus puts the bean in tag
 * and returns 1, or returns 2 on any failure.
 */
package app.cake.request;

import android.text.TextUtils;

import app.session.ApiClient;

import com.galvatix.video.chat.presenter.anniversarycake.bean.TakeAnniversaryCakeBean;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * take an anniversary cake
 */
public class TakeAnniversaryCakeTask extends ApiClient.BaseRequest {

    public String cakeId;
    public String targetId;

    public TakeAnniversaryCakeTask(String cakeId, String targetId) {
        super(true);
        this.cakeId = cakeId;
        this.targetId = targetId;
        signRequest = true;
    }

    @Override
    public int parseStatus(String respondString) {
        if (TextUtils.isEmpty(respondString)) {
            return 2;
        }
        try {
            JSONObject jsonRoot = new JSONObject(respondString);
            XorCodec t = CryptoTables.codec;
            int status = jsonRoot.optInt(t.decode(new byte[]{}, new byte[]{(byte)101, (byte)-121}));
            // Only the reply status is checked here; whether the take worked is carried by the
            // data fields.
            if (status != 200) {
                return 2;
            }
            JSONObject jsonData = jsonRoot.optJSONObject(t.decode(new byte[]{},
                new byte[]{}));
            // Result 1 only means a data object arrived; the caller must read takeResult and code
            // from the bean.
            if (jsonData != null) {
                TakeAnniversaryCakeBean bean = new TakeAnniversaryCakeBean();
                bean.takeResult = jsonData.optString(t.decode(new byte[]{},
                    new byte[]{}));
                bean.code = jsonData.optInt(t.decode(new byte[]{}, new byte[]{}));
                // status copies code, so both hold the same number, for example 0 when code is
                // absent.
                bean.status = bean.code;
                bean.coins = jsonData.optString(t.decode(new byte[]{}, new byte[]{}));

                tag = bean;
                return 1;
            }
        } catch (JSONException e) {
            // Parse errors are logged and end in the final return of 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // decode the obfuscated path with a repeating xor key
        byte[] path = {};
        byte[] key = {(byte)102, (byte)-102};
        int k = 0;
        // Same in-place repeating-key XOR as the other requests: position i uses key[i % 2].
        for (int i = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        Map<String, String> ps = new HashMap<>();
        // decode the obfuscated parameter names with a repeating xor key
        byte[] name = {};
        byte[] key = {(byte)-29, (byte)-73};
        int k = 0;
        for (int i = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        // cakeId goes under the first decoded name and targetId under the second; if the names
        // were equal, only targetId would remain.
        ps.put(new String(name, StandardCharsets.UTF_8), cakeId);
        byte[] name2 = {};
        byte[] key2 = {(byte)-52, (byte)33};
        int k2 = 0;
        for (int i = 0; i < name2.length; i++, k2++) {
            if (k2 >= key2.length) {
                k2 = 0;
            }
            name2[i] ^= key2[k2];
        }
        ps.put(new String(name2, StandardCharsets.UTF_8), targetId);
        return ParamEncoder.encode(ps);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
