/*
 * Builds a request that keeps the parent's response parsing and headers and changes only the
 * address it is sent to.
 */
package app.promo;

import callback.ResultCallback;

import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AltApiRequest extends ApiRequest {

    public AltApiRequest(int type, ResultCallback callback, boolean flag) {
        super(type, callback, flag);
    }

    @Override
    public String getUrl() {
        // The path bytes are XORed in place with the two-byte key, the key position wrapping back
        // to zero after every second byte. The result is read as UTF-8 and appended to the shared
        // base URL.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] seed = {-29, 49};
        int length = path.length;
        int keyLen = seed.length;
        int i = 0;
        int offset = 0;
        while (i < length) {
            if (offset >= keyLen) {
                offset = 0;
            }
            path[i] ^= seed[offset];
            i++;
            offset++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }
}
