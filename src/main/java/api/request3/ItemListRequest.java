/*
 * Requests one page of media items from one of three server paths and turns the JSON reply into a
 * list of MediaItem2. The type field picks the path in getUrl. getSecret sends the page number,
 * the page size and an optional keyword as URL-encoded parameters, and parseStatus fills tag with
 * the parsed list. parseStatus also writes the total item count into the static MediaItem2.count,
 * so that value is shared by every request and reflects the last successful parse.
 */
package api.request3;

import app.media2.ResultCallback;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.ads.query.DecoderHolder;

import media.MediaItem2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListRequest extends ApiClient.BaseRequest {
    /**
     * These defaults are overwritten by the constructor, which sets all three fields.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public int type = 0;
    /** The search words of a type 2 request, sent with the page when set. */
    public String keyword;

    /**
     * The arguments are type, page number and page size, in that order. The listener is stored as
     * given, null included.
     */
    public ItemListRequest(int i, int i2, int i3, ResultCallback responseListener) {
        super(true);
        this.pageNum = i2;
        this.pageSize = i3;
        this.type = i;
        this.callback = responseListener;
    }

    @Override // app.session.ApiClient.BaseRequest
    public final int parseStatus(String responseJson) {
        try {
            JSONObject jRoot = new JSONObject(responseJson);
            String decodeString = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-16, 103});

            int statusCode = jRoot.optInt(decodeString);

            // Any status other than 200, or a missing data object, gives 2; only a 200 with a data
            // object can give 1.
            if (statusCode == 200) {
                String decodeString2 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                JSONObject jData = jRoot.optJSONObject(decodeString2);
                if (jData == null) {
                    return 2;
                }
                String decodeString3 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                JSONArray jList = jData.optJSONArray(decodeString3);
                ArrayList<MediaItem2> result = new ArrayList<>();
                // A missing or empty list still succeeds and leaves tag as an empty list. Entries
                // that are not JSON objects are skipped, so a list of three whose middle entry is
                // a number yields two items.
                if (jList != null && jList.length() != 0) {
                    for (int i = 0; i < jList.length(); i++) {
                        JSONObject jItem = jList.optJSONObject(i);
                        if (jItem != null) {
                            MediaItem2 item = new MediaItem2();
                            String decodeString4 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{93, 126});

                            // optInt gives 0 and optString gives "" for a missing key, so items
                            // with absent fields are kept with these defaults.
                            item.sortKey = jItem.optInt(decodeString4);
                            String decodeString5 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                            item.name = jItem.optString(decodeString5);
                            String decodeString6 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                            item.sourceId = jItem.optString(decodeString6);
                            String decodeString7 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                            item.path = jItem.optString(decodeString7);
                            String decodeString8 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                            item.thumbnail = jItem.optString(decodeString8);
                            String decodeString9 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                            item.description = jItem.optString(decodeString9);
                            String decodeString10 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
                            item.extra = jItem.optString(decodeString10);
                            result.add(item);
                        }
                    }
                }
                // XOR-decodes the key of the total count with a repeating key.
                byte[] countName = {};
                // This uses the same repeating-key XOR as the URL paths: byte i uses key[i % 2],
                // so byte 5 uses key[1].
                byte[] key = {-69, -74};
                int length = countName.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    countName[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The count is static and shared, so each successful parse overwrites the value
                // seen by all MediaItem2 users. It is 0 if the key is missing.
                MediaItem2.count = jData.optInt(new String(countName, charset));
                this.tag = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override // app.session.ApiClient.BaseRequest
    public final String getUrl() {
        StringBuilder sb = new StringBuilder();
        // Types 0 and 1 pick their own paths; every other value, including 2 and negatives, falls
        // to the last branch.
        if (this.type == 0) {
            sb.append(AppConstants.getBaseUrl());
            // XOR-decodes the path with a repeating key.
            byte[] path = {};
            // Each branch uses its own key. The path array is local, so decoding runs again on
            // each getUrl call.
            byte[] key = {14, -52};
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
        } else if (this.type == 1) {
            sb.append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] key = {-9, -29};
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
        } else {
            sb.append(AppConstants.getBaseUrl());
            byte[] path = {};
            byte[] key = {-60, -70};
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
        }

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
            String decodeString = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{71, -38});

            // append is the same builder as sb, so both appends land in one string in order: page
            // number, then page size.
            StringBuilder append = sb.append(decodeString + URLEncoder.encode("" + this.pageNum, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            String decodeString2 = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

            append.append(decodeString2 + URLEncoder.encode("" + this.pageSize, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            // Only a non-null keyword is sent. Unlike the other values, it is encoded with the
            // literal UTF-8 charset name. An empty keyword is still sent, as an empty value.
            if (this.keyword != null) {
                sb.append("&keyword=" + URLEncoder.encode(this.keyword, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }
}
