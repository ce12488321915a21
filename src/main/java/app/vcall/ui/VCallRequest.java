/*
 * A signed API request that sends a user id and a room id as headers to a path appended to the
 * app's base URL. A response is a success (1) only when its body parses as a JSON object, which is
 * stored in tag. Empty or unparsable bodies give 2. getSecret supplies extra encoded parameters
 * only in mode 2.
 */
package app.vcall.ui;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VCallRequest extends ApiClient.BaseRequest {
    public int mode;
    public int roomId;
    public int userId;

    public VCallRequest(int mode, int roomId, int userId, ResultCallback callback) {
        super(true);
        this.mode = mode;
        this.roomId = roomId;
        this.userId = userId;
        this.callback = callback;
        // Set after super(true) so that this request is signed.
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        // A null or empty body returns 2 without attempting to parse it.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            // The parsed object is stored in tag before success is reported.
            this.tag = new JSONObject(data);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is stored XOR-masked with a repeating two-byte key
        byte[] path = {};
        byte[] key = {50, 50};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> args = new HashMap();
        byte[] userIdName = {};
        byte[] userIdKey = {84, 49};
        for (int i = 0, j = 0; i < userIdName.length; i++, j++) {
            if (j >= userIdKey.length) {
                j = 0;
            }
            userIdName[i] ^= userIdKey[j];
        }
        // The header name is unmasked in the same way as the path. The user id is then handed to
        // ViewHelper.appendAndPut along with args, which becomes the returned header map.
        ViewHelper.appendAndPut(new StringBuilder(), this.userId, "", args, new String(userIdName, StandardCharsets.UTF_8));
        byte[] roomIdName = {};
        byte[] roomIdKey = {81, 85};
        for (int i = 0, j = 0; i < roomIdName.length; i++, j++) {
            if (j >= roomIdKey.length) {
                j = 0;
            }
            roomIdName[i] ^= roomIdKey[j];
        }
        // Same pattern as the user id, with the room id and its own masked header name and key.
        ViewHelper.appendAndPut(new StringBuilder(), this.roomId, "", args, new String(roomIdName, StandardCharsets.UTF_8));
        return args;
    }

    @Override
    public String getSecret() {
        // Any mode other than 2 returns null, so only mode 2 requests carry the encoded
        // parameters.
        if (this.mode != 2) {
            return null;
        }
        // Builds two entries, one holding the app version name, and ParamEncoder turns them into
        // the single returned string.
        Map<String, String> args = new HashMap();
        XorCodec codec = CryptoTables.codec;
        args.put(codec.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        args.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(args);
    }
}
