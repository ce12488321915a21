/*
 * Makes a signed request. The constructor always marks it as signed and stores a key, a value and
 * an int nonce. getSecret puts these into a map and encodes it with ParamEncoder. getUrl appends a
 * decoded path to the base URL. parseStatus succeeds only when an integer field of the JSON reply
 * equals 200. No headers are supplied.
 */
package app.vcall.ui2;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.strings.StringMaps;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends ApiClient.BaseRequest {
    public int nonce;
    public String signKey;
    public String signValue;

    public SignedRequest(String str, String str2, int i2, ResultCallback resultCallback) {
        super(true);
        this.signKey = str;
        // The value passes through TextBuilder.concatStrings before it is stored.
        this.signValue = TextBuilder.concatStrings(str2, "");
        this.nonce = i2;
        // signRequest is set to true on every instance, so the base request treats this request as
        // signed.
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The JSON field name is decoded by a wrapping XOR loop over a two-byte key.
            byte[] bArr = {};
            byte[] bArr2 = {37, 98};
            int length = bArr.length;
            int length2 = bArr2.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length) {
                if (i3 >= length2) {
                    i3 = 0;
                }
                bArr[i2] ^= bArr2[i3];
                i2++;
                i3++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt returns 0 when the field is missing or not numeric, so such replies fail.
            int optInt = jSONObject.optInt(new String(bArr, charset));
            // The raw reply is kept in tag even when the status is not 200, so callers can inspect
            // failed replies.
            this.tag = str;
            if (optInt == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] bArr = {};
        XorCodec codec = CryptoTables.codec;
        // The map entries take their names from codec.decode. The nonce goes in through
        // StringMaps.putJoined under a third decoded name. After that the whole map is encoded.
        hashMap.put(codec.decode(bArr, new byte[]{}), this.signKey);
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.signValue);
        String key = codec.decode(new byte[]{}, new byte[]{});
        StringMaps.putJoined(new StringBuilder(), this.nonce, "", hashMap, key);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] bArr = {};
        byte[] bArr2 = {73, 44};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length) {
            if (i3 >= length2) {
                i3 = 0;
            }
            bArr[i2] ^= bArr2[i3];
            i2++;
            i3++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sb.append(new String(bArr, charset));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
