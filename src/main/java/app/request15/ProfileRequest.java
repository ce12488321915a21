/*
 * Sends a nickname together with the service name from ProviderFacade and, on a 200 reply, reads
 * three strings into a NameHolder. The constructor substitutes a NoOpCallback when none is given,
 * so callback is never null. getUrl appends a decoded path to the base URL, and getSecret builds a
 * two-entry map for ParamEncoder.encode. parseStatus returns 1 only when title, keyword and hint
 * are all non-empty, and in that case stores the holder in tag.
 */
package app.request15;

import android.text.TextUtils;

import anchor.subscription.NameHolder;

import app.async.pool.ParamEncoder;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.service.provider.ProviderFacade;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {
    /**
     * Final, so it is set once here and read by getSecret on every call.
     */
    public final String nickname;

    public ProfileRequest(String str, ResultCallback resultCallback) {
        // Passes false to BaseRequest, where every other request in this package passes true.
        super(false);
        this.nickname = str;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            // The NoOpCallback is bound to this request and stands in when the caller supplies
            // null.
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    /**
     * Every failure path returns 2: an empty body, bad JSON, a status other than 200, a missing
     * data object, or any of the three strings being empty.
     */
    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            boolean z = false;
            Strings xorCodec = CryptoTables.tableL;
            // A missing status field reads as 0 through optInt and so fails the 200 check.
            if (jSONObject.optInt(xorCodec.decode(new byte[]{101, -45, 119, -45, 99, -44}, new byte[]{22, -89})) != 200) {
                return 2;
            }
            // optJSONObject returns null instead of throwing, so a missing object skips the block
            // and reaches the final return 2.
            JSONObject optJSONObject = jSONObject.optJSONObject(xorCodec.decode(new byte[0], new byte[0]));
            if (optJSONObject != null) {
                NameHolder nameHolder = new NameHolder();
                // The "" default turns an absent field into an empty string, which then fails the
                // emptiness check below.
                nameHolder.keyword = optJSONObject.optString(xorCodec.decode(new byte[0], new byte[0]), "");
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(xorCodec.decode(new byte[0], new byte[0]));
                // hint is assigned only when this nested object exists; otherwise it keeps
                // NameHolder's starting value.
                if (optJSONObject2 != null) {
                    nameHolder.hint = optJSONObject2.optString(xorCodec.decode(new byte[0], new byte[0]), "");
                }
                nameHolder.title = optJSONObject.optString(xorCodec.decode(new byte[0], new byte[0]), "");
                // All three strings must be non-empty. For example, with title and keyword set but
                // hint empty, z stays false and the method returns 2.
                if (!TextUtils.isEmpty(nameHolder.title) && !TextUtils.isEmpty(nameHolder.keyword) && !TextUtils.isEmpty(nameHolder.hint)) {
                    z = true;
                }
                if (z) {
                    this.tag = nameHolder;
                    return 1;
                }
            }
            return 2;
        } catch (Exception unused) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] mask = {90, 121};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR against the repeating mask
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            // XOR in place with the 2-byte mask, reusing it from mask[0] after every second byte.
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] encoded = {};
        byte[] mask = {38, -66};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // nickname goes in as the first entry, under the first decoded key.
        hashMap.put(new String(encoded, charset), this.nickname);
        byte[] encodedNext = {};
        byte[] maskNext = {-68, 50};
        int lengthNext = encodedNext.length;
        int maskLengthNext = maskNext.length;
        int posNext = 0;
        int maskPosNext = 0;
        while (posNext < lengthNext) {
            if (maskPosNext >= maskLengthNext) {
                maskPosNext = 0;
            }
            encodedNext[posNext] ^= maskNext[maskPosNext];
            posNext++;
            maskPosNext++;
        }
        Charset charsetNext = StandardCharsets.UTF_8;
        // The service name is read from ProviderFacade each time getSecret runs, not when the
        // request is constructed.
        hashMap.put(new String(encodedNext, charsetNext), ProviderFacade.getServiceName());
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
