/*
 * Builds a signed captcha-verification request from a phone number and an entered code, then reads
 * the server's JSON reply. The constructor stores the inputs and callback and turns on request
 * signing. getSecret packs the request fields into a map and encodes it with ParamEncoder, and
 * getUrl supplies a fixed endpoint. parseStatus turns the reply's status field into a parsed tag
 * and a numeric result.
 */
package app.captcha2;

import android.util.Pair;

import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.lorbenix.captcha.reqeust.CaptchaResponseCode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaVerifyRequest extends ApiClient.BaseRequest {

    public final String phone;
    public final String code;
    public final boolean isLogin;

    /**
     * The callback is kept on the base request, and signRequest is set after the inputs are
     * stored.
     */
    public CaptchaVerifyRequest(String phone, String code, boolean isLogin, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.phone = phone;
        this.code = code;
        this.isLogin = isLogin;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Each byte is XORed with the key byte at the same position, modulo the key length, so
            // key index 2 wraps back to 0; the resulting string is the field name passed to
            // optInt.
            byte[] bStatus = {};
            byte[] key = {-33, 16};
            int length = bStatus.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bStatus[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int status = jsonObject.optInt(new String(bStatus, charset));
            if (status == 200) {
                this.tag = CaptchaResponseCode.parse(status, jsonObject, true);
                return 1;
            } else {
                this.tag = CaptchaResponseCode.parse(status, jsonObject, false);
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.tag = CaptchaResponseCode.Unknown;
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.CAPTCHA_VERIFY_URL;
    }

    @Override
    public String getSecret() {
        // The map gets four entries whose keys come from the shared decoder: the phone, the code,
        // a value chosen by isLogin, and a location value.
        HashMap<String, String> params = new HashMap<>();
        byte[] b0 = {};
        XorCodec decoder = CosClient.decoderF;
        params.put(decoder.decode(b0, new byte[]{}), this.phone);

        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.code);

        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                isLogin ? decoder.decode(new byte[]{}, new byte[]{})
                : decoder.decode(new byte[]{}, new byte[]{}));

        // Only the first element of the location pair is sent, and it is cast to String.
        Pair pair = AppManager.service.getLocationPair();
        params.put(decoder.decode(new byte[]{}, new byte[]{}), (String) pair.first);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
