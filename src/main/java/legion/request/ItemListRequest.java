/*
 * Requests one page of task records for a token and turns the JSON reply into a list of TaskInfo
 * objects. getBaseUrl supplies the address, getSecret the encoded parameters, and getHeaders
 * returns null, so no headers are added. parseStatus stores an ItemResult in the inherited tag
 * field and returns 1, or returns 2 when the reply does not have the expected shape. The private
 * decode helper builds the path suffix used by getBaseUrl.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.model20.TaskInfo;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends ApiClient.BaseRequest {


    /**
     * Holds the token passed to the constructor, which getSecret sends as one of the request
     * parameters.
     */
    public final String value;
    public final int pageIndex;

    /**
     * Marks the request for signing and attaches no callback, unlike the three-argument
     * constructor.
     */
    public ItemListRequest(String token, int pageIndex) {
        super(true);
        this.value = token;
        this.pageIndex = pageIndex;
        this.signRequest = true;
    }

    public ItemListRequest(String token, int pageIndex, ResultCallback callback) {
        super(true);
        this.value = token;
        this.pageIndex = pageIndex;
        this.signRequest = true;
        this.callback = callback;
    }

    /**
     * Returns 1 only when the reply's integer status field equals 200 and the reply has a nested
     * object holding an array. Any other shape, or text that is not valid JSON, falls through to 2
     * and leaves tag untouched. An empty array still succeeds, with an empty list.
     */
    @Override
    public int parseStatus(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-71, -21})) == 200) {
                JSONObject resultData = jsonObject.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                if (resultData != null) {
                    JSONArray array = resultData.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    if (array != null) {
                        ItemResult itemResult = new ItemResult();

                        ArrayList<TaskInfo> items = new ArrayList<>();
                        // Each array element becomes one TaskInfo. optString and optInt fill
                        // absent fields with "" or 0 instead of throwing.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.optJSONObject(i);
                            TaskInfo nickNameModel = new TaskInfo();
                            nickNameModel.name = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-39, 45}));
                            nickNameModel.path = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.status = jsonObject1.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.md5 = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.retryCount = jsonObject1.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.size = jsonObject1.optLong(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.time = jsonObject1.optLong(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.progress = jsonObject1.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.version = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            items.add(nickNameModel);
                        }
                        itemResult.items = items;
                        // tag is written only on this success path, so callers should read it only
                        // after a return of 1.
                        tag = itemResult;
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return AppConstants.getBaseUrl() + decode(new byte[]{}, new byte[]{61, 76});
    }

    /**
     * Puts three pairs into the map: the token, the page index as decimal text (page 3 becomes
     * "3"), and a fixed pair. ParamEncoder.encodeP then turns the map into the parameter string.
     */
    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), value);
        map.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), pageIndex + "");
        map.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encodeP(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * 按循环密钥异或还原字符串
     */
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // Wraps the key index so a short key repeats: with 3 data bytes and a 2-byte key, key
            // bytes 0, 1 and 0 are used.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // XORs the caller's array in place. Each call site passes a fresh array literal, so
            // repeated calls return the same text.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Holder for a parsed page. PagedItemRequest also uses it, so both requests hand callers the
     * same result type.
     */
    public static class ItemResult {
        public ArrayList<TaskInfo> items;
    }
}
