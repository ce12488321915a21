/*
 * Requests the current anniversary cake state between a user and a target and maps the reply into
 * an AnniversaryCakeBean. getUrl builds the endpoint from the base URL. getSecret puts the two ids
 * under decoded parameter names and encodes them with ParamEncoder. parseStatus checks the JSON
 * and reads it. A parsed bean is stored in tag with result 1. An empty reply, a non-200 status, an
 * absent data or info object, or a JSON error gives 2.
 */
package app.cake.request;

import android.text.TextUtils;

import app.session.ApiClient;

import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;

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
 * get anniversary cake info data
 */
public class AnniversaryCakeInfoTask extends ApiClient.BaseRequest {

    /**
     * Both ids are only read by getSecret when the request is encoded, not at construction.
     */
    public String userId;
    public String targetId;

    public AnniversaryCakeInfoTask(String userId, String targetId) {
        super(true);
        this.userId = userId;
        this.targetId = targetId;
        signRequest = true;
    }

    @Override
    public int parseStatus(String respondString) {
        // A null or empty reply fails before any JSON work.
        if (TextUtils.isEmpty(respondString)) {
            return 2;
        }
        try {
            JSONObject jsonRoot = new JSONObject(respondString);
            XorCodec t = CryptoTables.codec;
            int status = jsonRoot.optInt(t.decode(new byte[]{}, new byte[]{(byte)-107, (byte)-123}));
            // A status other than 200 fails, and so does an absent status, because optInt reads it
            // as 0.
            if (status != 200) {
                return 2;
            }
            JSONObject dataJson = jsonRoot.optJSONObject(t.decode(new byte[]{},
                new byte[]{}));
            if (dataJson != null) {
                JSONObject jsonInfo = dataJson.optJSONObject(t.decode(new byte[]{},
                    new byte[]{}));
                // Unlike the history reply, an absent info object fails the whole parse, because
                // every bean field is read from it.
                if (jsonInfo == null) {
                    return 2;
                }
                AnniversaryCakeBean bean = new AnniversaryCakeBean();
                bean.cakeId = jsonInfo.optString(t.decode(new byte[]{},
                    new byte[]{}));
                bean.level = jsonInfo.optInt(t.decode(new byte[]{}, new byte[]{}));
                bean.status = jsonInfo.optInt(t.decode(new byte[]{}, new byte[]{}));
                bean.imageUrl = jsonInfo.optString(t.decode(new byte[]{}, new byte[]{}));
                bean.title = jsonInfo.optString(t.decode(new byte[]{}, new byte[]{}));
                // The remaining-time value goes through updateLeftTime instead of a plain
                // assignment, so the bean decides how to store it.
                bean.updateLeftTime(jsonInfo.optLong(t.decode(new byte[]{}, new byte[]{})));
                bean.taskContent = jsonInfo.optString(t.decode(new byte[]{}, new byte[]{}));
                bean.jumpUrl = jsonInfo.optString(t.decode(new byte[]{}, new byte[]{}));
                bean.bgUrl = jsonInfo.optString(t.decode(new byte[]{}, new byte[]{}));
                // Times are read with optLong, so an absent value becomes 0 instead of failing the
                // parse.
                bean.startTime = jsonInfo.optLong(t.decode(new byte[]{}, new byte[]{}));
                bean.progress = jsonInfo.optInt(t.decode(new byte[]{}, new byte[]{}));
                bean.target = jsonInfo.optInt(t.decode(new byte[]{}, new byte[]{}));
                bean.animUrl = jsonInfo.optString(t.decode(new byte[]{}, new byte[]{}));
                bean.beginTime = jsonInfo.optLong(t.decode(new byte[]{}, new byte[]{}));
                bean.endTime = jsonInfo.optLong(t.decode(new byte[]{}, new byte[]{}));
                // tag is only assigned after every field has been read, so this method never
                // stores a half-filled bean.
                tag = bean;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // decode the obfuscated path with a repeating xor key
        byte[] path = {};
        byte[] key = {(byte)-58, (byte)-67};
        int k = 0;
        // Repeating-key XOR in place: byte i uses key[i % 2], so bytes 0 and 2 share key[0].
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
        byte[] key = {(byte)92, (byte)79};
        int k = 0;
        // The same XOR builds the parameter name that userId is stored under.
        for (int i = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        ps.put(new String(name, StandardCharsets.UTF_8), userId);
        byte[] name2 = {};
        byte[] key2 = {(byte)31, (byte)56};
        int k2 = 0;
        // A separate array and key give targetId its own name; if both names decoded to the same
        // text, targetId would overwrite userId in the map.
        for (int i = 0; i < name2.length; i++, k2++) {
            if (k2 >= key2.length) {
                k2 = 0;
            }
            name2[i] ^= key2[k2];
        }
        ps.put(new String(name2, StandardCharsets.UTF_8), targetId);
        // ParamEncoder.encode turns the two-entry map into the string returned as the secret.
        return ParamEncoder.encode(ps);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
