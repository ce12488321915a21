/*
 * Sends a signed request for one page of TaskInfo records, chosen by an id, page, page size and
 * sort value, with an optional legionId. getSecret encodes those fields, and adds legionId only
 * when it is set. parseStatus walks from the code to a nested object and then to its array, and
 * stores the records as an ItemListRequest.ItemResult in tag. It returns 1 once all three levels
 * are present, even when the array is empty, and 2 otherwise.
 */
package legion.request;

import app.chat.util.ChatUtils;
import app.model20.TaskInfo;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListQueryRequest extends ApiClient.BaseRequest {

    /**
     * Put into the parameter map unchanged by getSecret.
     */
    public final String id;
    public final int page;
    /**
     * page and pageSize are sent as decimal text, and no range check is made here, so 0 or
     * negative values pass through unchanged.
     */
    public final int pageSize;
    public final int sort;
    /** The legion a member query is made in, when it is one member's rather than a list's. */
    public String legionId;

    public ListQueryRequest(String id, int page, int pageSize, int sort) {
        super(true);
        this.id = id;
        this.page = page;
        this.pageSize = pageSize;
        this.sort = sort;
        signRequest = true;
    }

    public ListQueryRequest(String id, int page, int pageSize, String legionId) {
        // Chains to the four-argument constructor with sort set to 0, so this form always sends
        // "0" for sort.
        this(id, page, pageSize, 0);
        this.legionId = legionId;
    }

    @Override
    public int parseStatus(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{1, -105}));
            if (code == 200) {
                JSONObject object = jsonObject.optJSONObject(ChatUtils.decoderE.decode(new byte[]{},
                        new byte[]{}));
                if (object != null) {
                    JSONArray list = object.optJSONArray(ChatUtils.decoderE.decode(new byte[]{},
                            new byte[]{}));
                    // Unlike the invite list, an empty array still counts as success here and
                    // yields an empty items list.
                    if (list != null) {
                        // Reuses ItemListRequest.ItemResult as the container instead of a type of
                        // its own.
                        ItemListRequest.ItemResult result = new ItemListRequest.ItemResult();
                        ArrayList<TaskInfo> infos = new ArrayList<>();
                        for (int i = 0; i < list.length(); i ++) {
                            JSONObject obj = list.optJSONObject(i);
                            TaskInfo taskInfo = new TaskInfo();
                            taskInfo.name = obj.optString(ChatUtils.decoderE.decode(new byte[]{},
                                    new byte[]{6, 15}));
                            taskInfo.path = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            taskInfo.status = obj.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            taskInfo.md5 = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            taskInfo.retryCount = obj.optInt(ChatUtils.decoderE.decode(new byte[]{},
                                    new byte[]{}));
                            // size and time are read as long, so values beyond the int range are
                            // kept; absent fields read as 0.
                            taskInfo.size = obj.optLong(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            taskInfo.time = obj.optLong(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            taskInfo.progress = obj.optInt(ChatUtils.decoderE.decode(new byte[]{},
                                    new byte[]{}));
                            taskInfo.version = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            infos.add(taskInfo);
                        }
                        // items and tag are set only after the loop has finished, so no partial
                        // list is ever published.
                        result.items = infos;
                        tag = result;
                        return 1;
                    } else
                        return 2;
                } else
                    return 2;
            } else
                return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        byte[] path = {};
        byte[] pathMask = {-25, 115};
        // Cycling XOR: for i from 0 to 3, j takes the values 0, 1, 0, 1 against the two mask
        // bytes.
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), page + "");
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), pageSize + "");
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), sort + "");
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), id);
        // legionId is the only parameter with a literal name, and it is left out entirely when it
        // is null, so plain list queries never carry it.
        if (legionId != null) {
            params.put("legionId", legionId);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
