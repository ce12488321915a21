/*
 * Builds a signed request that sends an item id plus one index and, on a successful reply, keeps
 * the reply's data object. The constructor picks which index field holds the value from mode, and
 * getSecret reads the same field under the same mode test, so mode and the filled index stay
 * paired. getEndpoint appends a path to the base URL, getSecret encodes the parameters through
 * ParamEncoder, and parseStatus turns the body into 1 or 2, leaving the parsed object in tag on
 * success.
 */
package legion.request;

import app.session.ApiClient;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.params.ViewHelper;
import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexedRequest extends ApiClient.BaseRequest {

    public final String itemId;
    public int indexA;
    public int indexB;
    public final int mode;

    // mode 0 stores the index in indexA, any other mode in indexB
    public IndexedRequest(String itemId, int indexAorB, int mode) {
        super(true);
        this.itemId = itemId;
        this.mode = mode;
        if (mode == 0) {
            this.indexA = indexAorB;
        } else {
            this.indexB = indexAorB;
        }
        // Set after the super call, so any default the base constructor gives this flag is
        // overridden.
        signRequest = true;
    }

    @Override
    public int parseStatus(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            byte[] intKeyBytes = {};
            byte[] intKeyMask = {-111, 64};
            // XORs byte i with the mask, where j wraps back to 0 after index 1; for a five-byte
            // key the mask indexes used are 0,1,0,1,0. The result is the JSON key for the status
            // value.
            for (int i = 0, j = 0; i < intKeyBytes.length; i++, j++) {
                if (j >= intKeyMask.length) {
                    j = 0;
                }
                intKeyBytes[i] ^= intKeyMask[j];
            }
            // Only exactly 200 goes on; a missing or non-numeric key gives optInt's default 0 and
            // falls through to result 2.
            if (jsonObject.optInt(new String(intKeyBytes, StandardCharsets.UTF_8)) == 200) {
                byte[] objectKeyBytes = {};
                byte[] objectKeyMask = {-128, -121};
                for (int i = 0, j = 0; i < objectKeyBytes.length; i++, j++) {
                    if (j >= objectKeyMask.length) {
                        j = 0;
                    }
                    objectKeyBytes[i] ^= objectKeyMask[j];
                }
                JSONObject data = jsonObject.optJSONObject(new String(objectKeyBytes, StandardCharsets.UTF_8));
                if (data != null) {
                    // The raw data object is handed over unchanged; no field mapping happens here.
                    tag = data;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Single failure code for a non-200 status, a missing or non-object data entry, or a body
        // that is not valid JSON.
        return 2;
    }

    @Override
    public String getEndpoint() {
        byte[] pathBytes = {};
        byte[] pathMask = {3, -3};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathBytes[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> args = new HashMap<>();
        args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), itemId);
        if (mode == 0) {
            // Repeats the constructor's mode test, so whichever index was actually set is the one
            // placed in args.
            ViewHelper.appendAndPut(new StringBuilder(), indexA, "", args, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        } else {
            ViewHelper.appendAndPut(new StringBuilder(), indexB, "", args, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        }
        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no headers of its own.
        return null;
    }

}
