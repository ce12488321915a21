/*
 * Builds a paged search request from a keyword and an optional filter, and reads back up to two
 * records from the reply. getUrl joins the AppConstants base URL with a path that is decoded on
 * each call. getSecret joins the page number, page size, keyword and, when set, the filter into
 * one URL-encoded parameter string. parseStatus turns the JSON reply into 1 for a 200 status or 2
 * otherwise, and on success stores a two-slot TextHolder array in tag, so callers read tag only
 * after a 1.
 */
package api.request3;

import android.text.TextUtils;

import app.media2.ResultCallback;

import app.session.ApiClient;

import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.audio3.TextHolder;

import app.ads.query.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DualUserRequest extends ApiClient.BaseRequest {
    public String keyword = "";
    public String filter = "";
    public int pageNum;
    public int pageSize;

    static {
        // XOR-decodes a string with a repeating key; the result is not kept.
        byte[] data = {};
        byte[] key = {72, -57};
        int i = 0;
        int k = 0;
        while (i < 13) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * The first int is the page number and the second the page size. A null listener is replaced
     * with a NoOpCallback bound to this request, so callback is never null after construction.
     */
    public DualUserRequest(int i, int i2, String input1, String input2, ResultCallback responseListener) {
        super(true);
        this.pageSize = i2;
        this.pageNum = i;
        this.keyword = input1;
        this.filter = input2;
        if (responseListener != null) {
            this.callback = responseListener;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public final int parseStatus(String str) {
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        try {
            JSONObject jRoot = new JSONObject(str);
            int statusCode = jRoot.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (statusCode == 200) {
                JSONObject jData = jRoot.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                if (jData != null) {
                    // Slot 0 is filled from the first nested object and slot 1 from the second. A
                    // slot whose object is absent stays null, so readers must check each slot
                    // before use.
                    TextHolder[] dualUserArr = new TextHolder[2];
                    JSONObject videoObj = jData.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    if (videoObj != null) {
                        TextHolder dualUser = new TextHolder();
                        // optString yields an empty string for a missing key, so absent fields
                        // show up as "" rather than null. first is not read from the reply but set
                        // to a fixed decoded string.
                        dualUser.second = videoObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        dualUser.third = videoObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        dualUser.fourth = videoObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        dualUser.first = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                        dualUserArr[0] = dualUser;
                    }
                    JSONObject userObj = jData.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    if (userObj != null) {
                        TextHolder dualUser2 = new TextHolder();
                        dualUser2.second = userObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        dualUser2.third = userObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        dualUser2.fourth = userObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        dualUser2.first = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                        dualUserArr[1] = dualUser2;
                    }
                    this.tag = dualUserArr;
                }
                // A 200 status counts as success even when the data object is missing; tag then
                // keeps whatever it held before.
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public final String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        // XOR-decodes the path with a repeating key.
        byte[] path = {};
        // Each byte is XORed with key[k], with k cycling through the key: bytes 0, 2 and 4 use
        // key[0], and bytes 1, 3 and 5 use key[1]. The array is local, so the path is rebuilt on
        // every call.
        byte[] key = {-69, 92};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sb.append(new String(path, charset));
        return sb.toString();
    }

    @Override // app.session.ApiClient.BaseRequest
    public final Map<String, String> getHeaders() {
        return null;
    }

    @Override // app.session.ApiClient.BaseRequest
    public final String getSecret() {
        StringBuilder sb = new StringBuilder();
        try {
            String decodeString = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-21, -37});
            // The "" + concatenation turns the int into its decimal text before encoding; for
            // example, pageNum 3 becomes "3".
            sb.append(decodeString + URLEncoder.encode("" + this.pageNum, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.pageSize, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            // A null keyword is still sent, because "" + null gives the text "null".
            sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.keyword, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            // TextUtils.isEmpty is true for both null and "", so the filter parameter is left out
            // in either case.
            if (!TextUtils.isEmpty(this.filter)) {
                sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.filter, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }
}
