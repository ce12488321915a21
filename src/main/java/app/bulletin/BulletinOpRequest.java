/*
 * Sends one bulletin operation and reports success by the reply's status code. getSecret joins
 * URL-encoded values into a string: the search text, then either the bulletin's icon id, title,
 * type and sort or two fixed decoded values when no bulletin is given, then the page number.
 * parseStatus maps a code of 200 to 1, and any other code or unparsable JSON to 2.
 */
package app.bulletin;

import callback.RequestCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BulletinOpRequest extends ApiClient.BaseRequest {
    public Bulletin bulletin;
    /**
     * These defaults are always overwritten by the constructor.
     */
    public String query = "";
    public int pageNum = 1;

    public BulletinOpRequest(String query, Bulletin bulletin, int page, RequestCallback b) {
        super(true);
        this.query = query;
        this.bulletin = bulletin;
        this.pageNum = page;
        this.callback = b;
    }

    @Override
    public String getPath() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[] {}, new byte[] {-86, 36});
    }

    @Override
    public String getSecret() {
        StringBuilder builder = new StringBuilder();
        try {
            XorCodec codec = CryptoTables.codec;
            // query must be non-null, since URLEncoder.encode rejects null and the constructor
            // replaces the empty default with whatever is passed.
            builder.append(codec.decode(new byte[] {}, new byte[] {-80, -96})).append(URLEncoder.encode(query,  codec.decode(new byte[] {}, new byte[] {})));
            if (bulletin != null) {
                // bulletin.icon must be non-null here because its id is read directly; each value
                // is turned into text by string concatenation before encoding.
                builder.append(codec.decode(new byte[] {}, new byte[] {})).append(URLEncoder.encode(""+ bulletin.icon.id,  codec.decode(new byte[] {}, new byte[] {})));
                builder.append(codec.decode(new byte[] {}, new byte[] {})).append(URLEncoder.encode(""+ bulletin.title,  codec.decode(new byte[] {}, new byte[] {})));
                builder.append(codec.decode(new byte[] {}, new byte[] {})).append(URLEncoder.encode(""+ bulletin.type,  codec.decode(new byte[] {}, new byte[] {})));
                builder.append(codec.decode(new byte[] {}, new byte[] {})).append(URLEncoder.encode(""+ bulletin.sort,  codec.decode(new byte[] {}, new byte[] {})));
            } else {
                // Without a bulletin, two fields with fixed decoded values are sent instead of the
                // four bulletin fields.
                builder.append(codec.decode(new byte[] {}, new byte[] {})).append(URLEncoder.encode(codec.decode(new byte[] {}, new byte[] {}),  codec.decode(new byte[] {}, new byte[] {})));
                builder.append(codec.decode(new byte[] {}, new byte[] {})).append(URLEncoder.encode(codec.decode(new byte[] {}, new byte[] {}),  codec.decode(new byte[] {}, new byte[] {})));
            }
            builder.append(codec.decode(new byte[] {}, new byte[] {})).append(URLEncoder.encode(""+ pageNum,  codec.decode(new byte[] {}, new byte[] {})));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure discards everything built so far: the method returns an empty
            // string, not a partial one.
            e.printStackTrace();
            return "";
        }
        // trim strips only leading and trailing whitespace from the joined string.
        return builder.toString().trim();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String s) {
        try {
            JSONObject obj = new JSONObject(s);
            // A missing or non-numeric code reads as 0 through optInt and so maps to 2.
            int code = obj.optInt( xorDecode(new byte[] {}, new byte[] {-73, -23}));
            return code == 200 ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
