/*
 * Asks the server for access data about the id held in vid and turns a status-200 reply into a
 * GameItem stored in tag. getSecret builds the parameter string from a fixed prefix and the
 * URL-encoded vid, and getHeaders supplies no map. The constructor passes true to the base
 * constructor, unlike the other requests in this document.
 */
package app.vid;

import android.text.TextUtils;

import app.codec.Codecs;
import app.crypto.XorCodec;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VidAccessRequest extends ApiClient.BaseRequest {
    public String vid;
    public int vtype;

    /**
     * The callback is kept exactly as passed, with no NoOpCallback fallback.
     */
    public VidAccessRequest(String aid, int i, ResultCallback resultCallback) {
        super(true);
        this.vid = aid;
        this.vtype = i;
        this.callback = resultCallback;
    }

    // Returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            XorCodec decoder = Codecs.decoder;
            // The status is read as a string and converted with Integer.parseInt; only 200
            // continues, and any other value returns 2.
            if (Integer.parseInt(json.optString(decoder.decode(new byte[]{}, new byte[]{-95, 29}))) == 200) {
                JSONObject data = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                // A 200 reply without a data object still returns 1, leaving tag unchanged.
                if (null != data) {
                    GameItem audioItem = new GameItem("");
                    audioItem.v1.access_vid(data.optString(decoder.decode(new byte[]{}, new byte[]{})), 2);
                    // Only when vtype is 1 and the second field is non-empty does its value
                    // replace the one set above, followed by access_vtype(8, 2).
                    if (this.vtype == 1 && !TextUtils.isEmpty(data.optString(decoder.decode(new byte[]{}, new byte[]{})))) {
                        audioItem.v1.access_vid(data.optString(decoder.decode(new byte[]{}, new byte[]{})), 2);
                        audioItem.v1.access_vtype(8, 2);
                    }
                    // reload runs after all fields are set and before the item is stored in tag.
                    audioItem.reload();
                    this.tag = audioItem;
                }
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getBaseUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{-12, -4});
    }

    @Override
    public String getSecret() {
        try {
            StringBuilder url = new StringBuilder();
            // The prefix is joined to the URL-encoded vid, and trim strips whitespace from both
            // ends of the result. If URLEncoder throws UnsupportedEncodingException, the method
            // returns an empty string instead.
            return url.append(xor(new byte[]{}, new byte[]{-123, 117})).append(URLEncoder.encode(this.vid, xor(new byte[]{}, new byte[]{27, 21}))).toString().trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // The data array is overwritten in place and the key is reused from index 0 once it runs
        // out. For example, 5 data bytes with a 2-byte key use key bytes 0, 1, 0, 1, 0.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
