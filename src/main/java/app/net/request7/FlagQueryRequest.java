/*
 * Sends a set of string keys with a scene number and a boolean, and turns the reply into a map
 * from key to boolean. getSecret joins the keys with a separator, adds the joined string, scene
 * and flag to a map, and serializes it with ParamEncoder. parseStatus checks the outer status,
 * then an inner code, then two nested objects, and keeps only requested keys that appear in the
 * reply. On success tag holds that map. On failure it may hold an Integer code.
 */
package app.net.request7;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagQueryRequest extends ApiClient.BaseRequest {
    public boolean enabled;
    public Set<String> keys;
    public int scene;

    public FlagQueryRequest(Set<String> set, int scene, boolean b, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.keys = set;
        this.scene = scene;
        this.enabled = b;
    }

    /**
     * Unlike the user requests, there is no empty-body check here, so a null or empty body goes
     * straight to the JSONObject constructor.
     */
    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[]{-60, -61})) != 200) {
                return 2;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            if (optJSONObject == null) {
                return 2;
            }
            int optInt = optJSONObject.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            // A nonzero inner code fails the request and is kept in tag as an Integer, so a caller
            // reading tag can see which code came back.
            if (optInt != 0) {
                this.tag = optInt;
                return 2;
            }
            JSONObject optJSONObject2 = optJSONObject.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            if (optJSONObject2 == null) {
                return 2;
            }
            JSONObject optJSONObject3 = optJSONObject2.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            HashMap hashMap = new HashMap();
            if (optJSONObject3 != null) {
                // Only keys from the request are looked up, so extra keys in the reply are
                // ignored.
                Iterator it = this.keys.iterator();
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    if (optJSONObject3.has(str2)) {
                        // A value of 0 maps to true and any other value to false. For example,
                        // keys {a, b} with reply {"a":0,"b":3} give {a=true, b=false}. A requested
                        // key missing from the reply is skipped, not set to false.
                        hashMap.put(str2, Boolean.valueOf(optJSONObject3.optInt(str2) == 0));
                    }
                }
            }
            // Both a missing innermost object and a reply with none of the requested keys end
            // here, and tag is set to the Integer 2 in place of a map.
            if (hashMap.size() <= 0) {
                this.tag = 2;
                return 2;
            }
            this.tag = hashMap;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        // The keys are joined in the Set's iteration order, so with a HashSet the order of the
        // joined string is not fixed.
        StringBuilder sb = new StringBuilder();
        Set<String> set = this.keys;
        if (set != null) {
            for (String str : set) {
                sb.append(str);
                // separator is decoded in place, so it is rebuilt on every pass
                byte[] separator = {79};
                byte[] key = {99, -112};
                for (int i = 0, k = 0; i < separator.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    separator[i] ^= key[k];
                }
                sb.append(new String(separator, StandardCharsets.UTF_8));
            }
        }
        String sb2 = sb.toString();
        // Every key is followed by a separator, so when the result ends with the decoded suffix it
        // goes through TextBuilder.trimEnd with 1 and 0 before being added to the map.
        if (sb2.endsWith(ChatUtils.decoderC.decode(new byte[]{34}, new byte[0]))) {
            sb2 = TextBuilder.trimEnd(sb2, 1, 0);
        }
        HashMap hashMap = new HashMap();
        ViewHelper.putConcatenated(sb2, "", hashMap, ChatUtils.decoderC.decode(new byte[0], new byte[0]));
        ViewHelper.appendAndPut(new StringBuilder(), this.scene, "", hashMap, ChatUtils.decoderC.decode(new byte[0], new byte[0]));
        // The boolean is sent as one of two decoded one-character strings, not as true or false
        // text.
        hashMap.put(ChatUtils.decoderC.decode(new byte[0], new byte[0]), this.enabled ? ChatUtils.decoderC.decode(new byte[]{-51}, new byte[0]) : ChatUtils.decoderC.decode(new byte[]{-89}, new byte[0]));
        return ParamEncoder.serializeParams(hashMap);
    }

    @Override
    public String getUrl() {
        // The path array is built anew on each call, so decoding it in place starts from the same
        // bytes every time.
        byte[] path = {};
        byte[] key = {14, 21};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
