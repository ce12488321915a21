/*
 * Performs a signed request whose reply carries an encrypted token payload. parseStatus checks the
 * JSON reply and, on success, passes two of its string fields to fetchAuthToken. That method takes
 * the last five characters of the first field as key material, decrypts the second with
 * AppUtils.decryptBase64, gunzips the bytes and reads a token and an expiry from the inner JSON.
 * The resulting AuthToken is stored in tag and status 1 is returned; every other outcome yields 2.
 */
package app.request9;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.remote.ConfigLoader;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.chat3.PaintFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends ApiClient.BaseRequest {

    static {
        xorDecode(new byte[]{},new byte[]{-102,6});
    }

    /**
     * A null callback is replaced by a NoOpCallback bound to this request, so the callback field
     * is never null; signRequest then marks the request for signing.
     */
    public AuthRequest(ResultCallback callback) {
        super(true);
        if (callback != null){
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        // Null and empty responses both fail with 2 before any JSON parsing.
        if (TextUtils.isEmpty(response)){
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);

            // optInt yields 0 when the field is missing or not numeric, so such replies fall
            // through to 2.
            int iCode = jsonObject.optInt(ChatUtils.decoderE.decode(new byte[]{},new byte[]{-114,77}));
            if (iCode == 200){

                String sData1 = jsonObject.optString(ChatUtils.decoderE.decode(new byte[]{},new byte[]{}));
                String sData2 = jsonObject.optString(ChatUtils.decoderE.decode(new byte[]{},new byte[]{}));
                // The length check guards the five-character substring in fetchAuthToken; a
                // shorter first field, or a null result from fetchAuthToken, ends in 2.
                if (!TextUtils.isEmpty(sData1) && sData1.length() >= 5){
                    if (TextUtils.isEmpty(sData2)) {
                        return 2;
                    }
                    AuthToken authToken = fetchAuthToken(sData1, sData2);
                    if (authToken != null) {
                        this.tag = authToken;
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public AuthToken fetchAuthToken(String sData1, String sData2) {
        // Takes the trailing five characters, e.g. "abcdefgh" gives "defgh"; a caller must pass at
        // least five characters or substring throws.
        String sKey1 = sData1.substring(sData1.length() - 5, sData1.length());
        String sKey2 = TextBuilder.appendDecoded(ChatUtils.decoderE, new byte[]{}, new byte[]{}, new StringBuilder(), sKey1);
        String sKey3 = TextBuilder.appendDecoded(ChatUtils.decoderE, new byte[]{}, new byte[]{}, new StringBuilder(), sKey1);
        byte[] decrypted = AppUtils.decryptBase64(
                sData2,
                ChatUtils.decoderE.decode(new byte[]{},new byte[]{}),
                ChatUtils.decoderE.decode(new byte[]{},new byte[]{}),
                sKey2, sKey3);
        // A null or empty decryption result skips decompression and the method returns null.
        if (decrypted != null && decrypted.length > 0) {
            ByteArrayInputStream stream = new ByteArrayInputStream(decrypted);
            byte[] result = ConfigLoader.gunzip(stream);
            try {
                stream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (result != null && result.length > 0) {
                String json = new String(result, 0, result.length, StandardCharsets.UTF_8);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String token = jsonObject.optString(xorDecode(new byte[]{},new byte[]{24,57},5));
                    // Missing fields leave token as the empty string from optString and expireTime
                    // as 0 from optInt.
                    int expire = jsonObject.optInt(xorDecode(new byte[]{},new byte[]{127,105},7));
                    AuthToken authToken = new AuthToken();
                    authToken.token = token;
                    authToken.expireTime = expire;
                    return authToken;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{},new byte[]{56,88});
    }

    @Override
    public String getSecret() {
        return PaintFactory.getRequestBody();
    }

    // XOR-decodes the first count bytes of data in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps to 0 at key.length, so a two-byte key is applied as key[0], key[1],
        // key[0] and so on; the returned string is built from the whole array even when count is
        // smaller than its length.
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    public static class AuthToken{
        public String token;
        public int expireTime;
    }
}
