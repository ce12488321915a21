/*
 * Builds the bulletin-list request and turns its JSON reply into a BulletinListResult. parseStatus
 * reads a status field, and only a status of 200 produces a result: the parsed bulletin entries
 * plus an optional detail object, stored in tag before returning 1. Any other status, or a JSON
 * parse error, returns 2 without assigning tag.
 */
package app.bulletin;

import app.media2.ResultCallback;
import app.order2.OrderInfo;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [公告]
 */
public final class BulletinListRequest extends ApiClient.BaseRequest {

    public BulletinListRequest(ResultCallback b) {
        super(false);
        this.callback = b;
    }

    @Override
    public String getPath() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{26, 1});
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String s) {
        try {
            JSONObject object = new JSONObject(s);
            // optInt gives 0 when the field is missing or not numeric, so a reply without it falls
            // through to the failure return of 2.
            int status = object.optInt(xorDecode(new byte[]{}, new byte[]{112, 117}));
            if (status == 200) {
                JSONArray array = object.optJSONArray(xorDecode(new byte[]{}, new byte[]{67, -13}));
                ArrayList<Bulletin.BulletinRes> results = new ArrayList<>();
                // A missing array is not an error: results stays empty and the request still
                // succeeds.
                if (array != null) {
                    JSONObject o;
                    for (int i = 0; i < array.length(); i++) {
                        o = array.optJSONObject(i);
                        // Entries that are not JSON objects are skipped; each kept one is
                        // re-serialized and handed to BulletinRes.parse.
                        if (o != null) {
                            results.add(Bulletin.BulletinRes.parse(o.toString()));
                        }
                    }
                }
                // parseDetail returns null for an absent object, so result.detail can be null even
                // on success.
                OrderInfo detail = parseDetail(object.optJSONObject(xorDecode(new byte[]{}, new byte[]{17, -63})));
                BulletinListResult result = new BulletinListResult();
                result.list = results;
                result.detail = detail;
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Missing keys fall back to optInt's 0 and optString's empty string, so only a missing object
     * yields null.
     */
    public final OrderInfo parseDetail(JSONObject obj) {
        if (obj == null) return null;
        XorCodec codec = CryptoTables.codec;
        int like = obj.optInt( codec.decode(new byte[]{}, new byte[]{}));
        String orderId = obj.optString( codec.decode(new byte[]{}, new byte[]{}));
        String viewee = obj.optString( codec.decode(new byte[]{}, new byte[]{}));
        String title = obj.optString( codec.decode(new byte[]{}, new byte[]{}));
        return new OrderInfo(like, orderId, viewee, title);
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 past the key's end, so for 5 data bytes and a 2-byte key j runs
        // 0,1,0,1,0; the data array is changed in place.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class BulletinListResult {
        public OrderInfo detail;
        public ArrayList<Bulletin.BulletinRes> list;
    }
}
