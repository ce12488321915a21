/*
 * Fetches the AI model configuration as an ApiClient request: buildUrl joins the base URL with an
 * XOR-built path, getSecret returns PaintFactory's default parameters, and parseStatus turns the
 * JSON reply into an AiModelResult. parseStatus reports 1 when the reply's code field is 200 and
 * stores the result in tag; every other outcome reports 2. A successful parse also overwrites the
 * static upload limits on AIUploadModelDialog, so that dialog sees the server's values after this
 * request runs.
 */
package app.aimode.model;

import android.text.TextUtils;

import com.live.lmaimode.dialog.AIUploadModelDialog;

import app.chat3.PaintFactory;
import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.share3.Position2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiModelRequest extends ApiClient.BaseRequest {

    public AiModelRequest(final ResultCallback cb) {
        super(true);
        this.callback = cb;
    }

    @Override
    public String buildUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] mask = {54, -46};
        int length = path.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // Each path byte is XORed in place with the mask byte at j, and j wraps to 0 when it
        // reaches the mask length. With a two-byte mask, bytes 0, 2 and 4 use mask[0] and bytes 1,
        // 3 and 5 use mask[1].
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            path[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The XORed bytes are read as UTF-8 and appended after the base URL, giving the full
        // request address.
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public String getSecret() {
        return PaintFactory.getDefaultParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String result) {
        // An empty or null body fails at once with status 2, without any parsing.
        if (TextUtils.isEmpty(result)) return 2;
        try {
            JSONObject jo = new JSONObject(result);
            final XorCodec codec = CosClient.codec;
            // Field names are produced at run time by CosClient's shared codec. A missing code
            // field reads as optInt's 0, which takes the failure path.
            int code = jo.optInt(codec.decode(new byte[]{}, new byte[]{-60, -47}));
            if (code == 200) {
                final JSONObject ro = jo.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                final AiModelResult result2 = new AiModelResult();
                if (ro != null) {
                    // Width and height default to 0 when their keys are missing.
                    result2.info.width = ro.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                    result2.info.height = ro.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                    // These writes change static fields shared by every AIUploadModelDialog.
                    // Missing keys reset them to 9 and 20 rather than leaving the earlier values.
                    AIUploadModelDialog.MIN_COUNT = ro.optInt(codec.decode(new byte[]{}, new byte[]{}), 9);
                    AIUploadModelDialog.MAX_COUNT = ro.optInt(codec.decode(new byte[]{}, new byte[]{}), 20);
                    JSONArray ora = ro.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    // An absent or empty list leaves items empty, and the request still succeeds.
                    if (ora != null && ora.length() > 0) {
                        for (int i = 0; i < ora.length(); i++) {
                            JSONObject itemo = ora.optJSONObject(i);
                            byte[] nameKey = {};
                            byte[] nameMask = {-42, -88};
                            int m = 0;
                            int n = 0;
                            while (n < 8) {
                                if (m >= 2) {
                                    m = 0;
                                }
                                nameKey[n] ^= nameMask[m];
                                n++;
                                m++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String itemname = itemo.optString(new String(nameKey, charset));
                            ArrayList<String> itemtagv = new ArrayList<>();
                            byte[] tagKey = {};
                            byte[] tagMask = {-2, 53};
                            int p = 0;
                            int q = 0;
                            while (q < 4) {
                                if (p >= 2) {
                                    p = 0;
                                }
                                tagKey[q] ^= tagMask[p];
                                q++;
                                p++;
                            }
                            Charset tagCharset = StandardCharsets.UTF_8;
                            JSONArray itemtag = itemo.optJSONArray(new String(tagKey, tagCharset));
                            // A missing tag array yields an empty tag list rather than null.
                            if (itemtag != null) {
                                for (int j = 0; j < itemtag.length(); j++) {
                                    itemtagv.add(itemtag.optString(j));
                                }
                            }
                            final XorCodec itemCodec = CosClient.codec;
                            String itemttl = itemo.optString(itemCodec.decode(new byte[]{}, new byte[]{71, -20}));
                            String itemurl = itemo.optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                            // Status defaults to 0 when absent, and index falls back to optInt's
                            // own default of 0.
                            int itemstatus = itemo.optInt(itemCodec.decode(new byte[]{}, new byte[]{}), 0);
                            int itemindex = itemo.optInt(itemCodec.decode(new byte[]{}, new byte[]{}));
                            TaskStatusInfo info = new TaskStatusInfo(itemname);
                            info.title = itemttl;
                            info.url = itemurl;
                            info.status = itemstatus;
                            info.tags = itemtagv;
                            // Items from this request are marked type 1 and level 2, while
                            // ModelDetailRequest marks its entries type 2.
                            info.type = 1;
                            info.level = 2;
                            info.index = itemindex;
                            result2.items.add(info);
                        }
                    }
                }
                // The result is published through the base request's tag field before success is
                // reported.
                this.tag = result2;
                return 1;
            }
        } catch (final JSONException ignored) {
        }
        // This is reached on any code other than 200, or after a JSONException has been swallowed.
        return 2;
    }

    /**
     * Parsed size goes into info and model entries into items. Both are created non-null, so
     * readers need no null checks.
     */
    public static class AiModelResult {
        public Position2 info;
        public ArrayList<TaskStatusInfo> items = new ArrayList<>();

        public AiModelResult() {
            info = new Position2();
        }
    }
}
