/*
 * Requests the detail of one item, identified by the id given to the constructor, and turns the
 * JSON reply into a ModelDetailResult. buildUrl appends an XOR-built path to the base URL, and
 * getSecret encodes a single parameter holding the id through ParamEncoder. A reply whose code
 * field is 200 yields status 1, with the result stored through setTag. An empty body, any other
 * code or malformed JSON yields 2. Every JSON field name comes from CosClient.decodeD at run time.
 */
package app.aimode.model;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.model10.ItemInfo2;
import app.model10.UserInfo2;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelDetailRequest extends ApiClient.BaseRequest {
    /**
     * This is the id sent as the only request parameter; getSecret reads it each time it runs.
     */
    public String value;

    public ModelDetailRequest(String id, final ResultCallback cb) {
        super(true);
        value = id;
        this.callback = cb;
    }

    @Override
    public String buildUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] mask = {-96, 111};
        int length = path.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // This uses the same cycling XOR as AiModelRequest: path byte i is combined with mask[i %
        // 2], because j resets to 0 when it reaches 2.
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            path[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The XORed path is read as UTF-8 and appended to the base URL.
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public String getSecret() {
        // A fresh map is built on each call, so the encoded string always reflects the current
        // value field.
        final HashMap<String, String> params = new HashMap<>();
        byte[] key = {};
        byte[] mask = {24, 0};
        int length = key.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // The parameter name is built with the same XOR loop, here against its own two-byte mask.
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            key[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        params.put(new String(key, charset), value);
        // ParamEncoder encodes the one-entry map of name to id into the string returned as the
        // secret.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String result) {
        // Empty or null input fails with 2 before any parsing.
        if (TextUtils.isEmpty(result)) return 2;
        try {
            final JSONObject jo = new JSONObject(result);
            final int code = jo.optInt(CosClient.decodeD(new byte[]{}, new byte[]{}));
            // A missing code reads as 0 through optInt and goes to the failure path.
            if (code == 200) {
                final JSONObject ro = jo.optJSONObject(CosClient.decodeD(new byte[]{}, new byte[]{}));
                final ModelDetailResult result2 = new ModelDetailResult();
                // Without a data object, the request still succeeds and returns an empty result.
                if (ro != null) {
                    JSONArray ora = ro.optJSONArray(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    if (ora != null && ora.length() > 0) {
                        for (int i = 0; i < ora.length(); i++) {
                            JSONObject itemo = ora.optJSONObject(i);
                            String itemname = itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{}));
                            ArrayList<String> itemtagv = new ArrayList<>();
                            JSONArray itemtag = itemo.optJSONArray(CosClient.decodeD(new byte[]{}, new byte[]{}));
                            for (int i2 = 0; i2 < itemtag.length(); i2++) {
                                itemtagv.add(itemtag.optString(i2));
                            }
                            String itemttl = itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{}));
                            String itemurl = itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{}));
                            int itemstatus = itemo.optInt(CosClient.decodeD(new byte[]{}, new byte[]{}));
                            TaskStatusInfo info = new TaskStatusInfo(itemname);
                            info.setTitle(itemttl);
                            info.setUrl(itemurl);
                            // Status is fixed at 1 and type at 2 for these entries, while the
                            // parsed integer goes into index.
                            info.setStatus(1);
                            info.setTags(itemtagv);
                            info.setType(2);
                            info.setLevel(2);
                            info.setIndex(itemstatus);
                            result2.items.add(info);
                        }
                    }
                    JSONObject alno = ro.optJSONObject(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    if (alno != null) {
                        String alnts = alno.optString(CosClient.decodeD(new byte[]{}, new byte[]{}));
                        String alnver = alno.optString(CosClient.decodeD(new byte[]{}, new byte[]{}));
                        int alnmbid = alno.optInt(CosClient.decodeD(new byte[]{}, new byte[]{}));
                        JSONArray alntgs = alno.optJSONArray(CosClient.decodeD(new byte[]{}, new byte[]{}));
                        int alnmyid = alno.optInt(CosClient.decodeD(new byte[]{}, new byte[]{}));
                        ArrayList alnmtgs = new ArrayList();
                        if (alntgs != null) {
                            for (int i = 0; i < alntgs.length(); i++) {
                                alnmtgs.add(alntgs.optString(i));
                            }
                        }
                    }
                    JSONObject roe = ro.optJSONObject(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    // Hosts and guests both come from the same nested object. Each entry becomes a
                    // UserInfo2 with verified set to false and three string fields copied over.
                    JSONArray hots = roe.optJSONArray(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    if (hots != null) {
                        for (int i = 0; i < hots.length(); i++) {
                            JSONObject itemo = hots.optJSONObject(i);
                            UserInfo2 itemi = new UserInfo2();
                            itemi.setVerified(false);
                            itemi.setNickname(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setAvatar(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setUserId(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            result2.hosts.add(itemi);
                        }
                    }
                    JSONArray guts = roe.optJSONArray(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    if (guts != null) {
                        for (int i = 0; i < guts.length(); i++) {
                            JSONObject itemo = guts.optJSONObject(i);
                            UserInfo2 itemi = new UserInfo2();
                            itemi.setVerified(false);
                            itemi.setNickname(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setAvatar(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setUserId(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            result2.guests.add(itemi);
                        }
                    }
                    JSONObject rog = ro.optJSONObject(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    // Gifts and effects are both read from a second nested object. Each entry maps
                    // four string fields onto an ItemInfo2, and optString gives an empty string
                    // for a missing field.
                    JSONArray gftls = rog.optJSONArray(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    if (gftls != null) {
                        for (int i = 0; i < gftls.length(); i++) {
                            JSONObject itemo = gftls.optJSONObject(i);
                            ItemInfo2 itemi = new ItemInfo2();
                            itemi.setName(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setIconUrl(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setSummary(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setTag(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            result2.gifts.add(itemi);
                        }
                    }
                    JSONArray efts = rog.optJSONArray(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    if (efts != null) {
                        for (int i = 0; i < efts.length(); i++) {
                            JSONObject itemo = efts.optJSONObject(i);
                            ItemInfo2 itemi = new ItemInfo2();
                            itemi.setName(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setIconUrl(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setSummary(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            itemi.setTag(itemo.optString(CosClient.decodeD(new byte[]{}, new byte[]{})));
                            result2.effects.add(itemi);
                        }
                    }
                    // optDouble returns NaN for a missing key, which replaces the 0.0 set in the
                    // constructor.
                    result2.total = ro.optDouble(CosClient.decodeD(new byte[]{}, new byte[]{}));
                    result2.rate = ro.optDouble(CosClient.decodeD(new byte[]{}, new byte[]{}));
                }
                // The result is published through setTag before success is reported.
                setTag(result2);
                return 1;
            }
        } catch (final JSONException ignored) {
        }
        // This is reached on any code other than 200, or after a JSONException has been swallowed.
        return 2;
    }

    /**
     * Every list starts empty and both numbers start at 0.0, so a reply lacking an array leaves
     * that list empty rather than null.
     */
    public static class ModelDetailResult {
        public ArrayList<TaskStatusInfo> items;
        public ArrayList<UserInfo2> hosts;
        public ArrayList<UserInfo2> guests;
        public ArrayList<ItemInfo2> gifts;
        public ArrayList<ItemInfo2> effects;
        public double total;
        public double rate;

        public ModelDetailResult() {
            this.items = new ArrayList<>();
            this.hosts = new ArrayList<>();
            this.guests = new ArrayList<>();
            this.gifts = new ArrayList<>();
            this.effects = new ArrayList<>();
            this.rate = 0.0;
            this.total = 0.0;
        }
    }
}
