/*
 * Fetches membership information for a user id, authenticated by a ticket, and stores the object
 * built by AnchorSubVipInfo.parseVipInfo in tag. The two-argument constructor takes the ticket
 * from the current user's token. A null callback is replaced by a NoOpCallback, so callback is
 * never null. parseStatus returns 1 only for a parsed reply whose status is 200 and that contains
 * the required object; anything else returns 2.
 */
package app.request15;

import android.text.TextUtils;

import app.media2.ResultCallback;

import app.session.ApiClient;

import app.session.UserManager;

import app.async.pool.ParamEncoder;

import app.share3.AppConstants;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VipInfoRequest extends ApiClient.BaseRequest {

    public String userId;
    public String ticket;

    public VipInfoRequest(String userId, ResultCallback callback) {
        // getCurrentUser() is dereferenced directly, so this constructor throws a
        // NullPointerException when no current user exists.
        this(userId, UserManager.instance.getCurrentUser().token, callback);
    }

    public VipInfoRequest(String userId, String ticket, ResultCallback callback) {
        super(true);
        if (callback != null) {
            this.callback = callback;
        } else {
            // The placeholder receives this request, so a callback object always exists even when
            // the caller passes none.
            this.callback = new NoOpCallback(this);
        }
        this.userId = userId;
        this.ticket = ticket;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            // optInt yields 0 for a missing status field, so only an explicit 200 reaches the
            // parse below.
            if (json.optInt(xor(new byte[]{}, new byte[]{(byte) 0x8d, (byte) 0x49})) == 200) {
                // getJSONObject throws when the object is missing, and the catch maps that to 2.
                // Any exception thrown by parseVipInfo is also caught.
                JSONObject vipObj = json.getJSONObject(xor(new byte[]{}, new byte[]{(byte) 0x9b, (byte) 0xb1}));
                tag = AnchorSubVipInfo.parseVipInfo(vipObj);
                return 1;
            }
        } catch (Exception ignored) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{(byte) 0x32, (byte) 0xb7});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // Both ticket and userId are always put, with no emptiness check as in the anchor2
        // requests.
        params.put(xor(new byte[]{}, new byte[]{(byte) 0x2e, (byte) 0x8d}), ticket);
        params.put(xor(new byte[]{}, new byte[]{(byte) 0x78, (byte) 0xd5}), userId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        // The key index restarts at 0 on reaching keyLength. With a 2-byte key, data bytes
        // alternate between key[0] and key[1].
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
