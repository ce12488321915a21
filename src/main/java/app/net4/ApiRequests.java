/*
 * Defines three request types for ApiClient that differ only in their parameters and all share one
 * status parser. Each builds its URL from AppConstants.getBaseUrl() plus a path whose bytes are
 * XORed in place with a repeating two-byte key and read as UTF-8. PagedRequest and TextRequest
 * also build a secret string of URL-encoded parameters joined by fragments from
 * ChatUtils.decoderE. BasicRequest returns null for its secret. All three return null headers and
 * pass responses to the static parseStatus, which gives 1 or 2.
 */
package app.net4;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    /**
     * Request with paging parameters; page and limit are public and are read only when getSecret
     * runs, so changing them after construction changes what is sent.
     */
    public static class PagedRequest extends ApiClient.BaseRequest {
        public int page, limit;

        /**
         * demo goes to the BaseRequest constructor, and the callback is stored on the inherited
         * callback field.
         */
        public PagedRequest(final boolean demo, final int page, final int limit,
                            final ResultCallback callback) {
            super(demo);
            this.page = page;
            this.limit = limit;
            this.callback = callback;
        }

        @Override
        public int parseStatus(String response) {
            return ApiRequests.parseStatus(response);
        }
        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            // The path bytes are XORed in place with pathKey, and keyIndex returns to 0 each time
            // it reaches the key length, so a five-byte array uses key positions 0,1,0,1,0; the
            // result is decoded as UTF-8 and appended to the base URL.
            byte[] pathData = {};
            byte[] pathKey = {5, -97};
            int dataLength = pathData.length;
            int keyLength = pathKey.length;
            int index = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                pathData[index] ^= pathKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(pathData, charset)).toString();
        }

        @Override
        public String getSecret() {
            // Joins three URL-encoded values, the user's token from UserManager, page and limit,
            // each placed between fragments from the shared decoder; the charset name passed to
            // URLEncoder.encode also comes from the decoder.
            StringBuilder sb = new StringBuilder();
            try {
                byte[] data = {};
                byte[] key = {-86, -64};
                Strings decoder = ChatUtils.decoderE;
                sb.append(decoder.decode(data, key) + URLEncoder.encode(UserManager.instance.getToken(), decoder.decode(new byte[]{}, new byte[]{})) + decoder.decode(new byte[]{}, new byte[]{}))
                        .append(decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(page + "", decoder.decode(new byte[]{}, new byte[]{})) + decoder.decode(new byte[]{}, new byte[]{}))
                        .append(decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(limit + "", decoder.decode(new byte[]{}, new byte[]{})));
            } catch (UnsupportedEncodingException e) {
                // If URLEncoder rejects the decoded charset name, the secret is an empty string
                // rather than a partly built one.
                e.printStackTrace();
                return "";
            }
           // trim removes whitespace only at the two ends of the joined string; whitespace between
           // fragments is kept.
           return sb.toString().trim();
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }
    }

    /**
     * Request carrying a query q and a page number, sent through getSecret in that order: page
     * first, then q.
     */
    public static class TextRequest extends ApiClient.BaseRequest {
        public String q;
        public int page;

        /**
         * itemType is accepted here but is not stored in any field.
         */
        public TextRequest(final boolean demo, final String q, final int itemType, final int page, final ResultCallback callback) {
            super(demo);
            this.q = q;
            this.page = page;
            this.callback = callback;
        }

        @Override
        public int parseStatus(String response) {
            return ApiRequests.parseStatus(response);
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathData = {};
            byte[] pathKey = {88, -17};
            int dataLength = pathData.length;
            int keyLength = pathKey.length;
            int index = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                pathData[index] ^= pathKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(pathData, charset)).toString();
        }

        @Override
        public String getSecret() {
            StringBuilder sb = new StringBuilder();
            try {
                byte[] data = {};
                byte[] key = {-27, 110};
                Strings decoder = ChatUtils.decoderE;
                // page and q become text by concatenation with an empty string before encoding, so
                // page 3 becomes 3 and a null q becomes the four letters null.
                sb.append(decoder.decode(data, key) + URLEncoder.encode(page + "", decoder.decode(new byte[]{}, new byte[]{})) + decoder.decode(new byte[]{}, new byte[]{}))
                        .append(decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(q + "", decoder.decode(new byte[]{}, new byte[]{})));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }
    }

    /**
     * Request with no parameters of its own; unlike the other two types, its getSecret returns
     * null instead of a built string.
     */
    public static class BasicRequest extends ApiClient.BaseRequest {
        public BasicRequest(boolean demo, ResultCallback callback) {
            super(demo);
            this.callback = callback;
        }

        @Override
        public int parseStatus(String response) {
            return ApiRequests.parseStatus(response);
        }

        @Override
        public String getUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathData = {};
            byte[] pathKey = {33, -8};
            int dataLength = pathData.length;
            int keyLength = pathKey.length;
            int index = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                pathData[index] ^= pathKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(pathData, charset)).toString();
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    // 1 when the response carries status code 200, otherwise 2
    public static int parseStatus(String response) {
        // status starts at the failure value 2, so a response that is not valid JSON, which throws
        // JSONException, still returns 2.
        int status = 2;
        try {
            JSONObject root = new JSONObject(response);
            byte[] data = {};
            // The XOR loop runs a fixed six times against the two-byte key, using positions
            // 0,1,0,1,0,1; the UTF-8 result is the name of the field read from the root object.
            byte[] key = {-16, -128};
            int index = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (index < 6) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The field's text is parsed as a decimal integer and compared with 200, so 200 gives
            // 1 and 404 leaves 2.
            if(Integer.parseInt(root.getString(new String(data, charset))) == 200) {
                status = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

}
