/*
 * Requests one page of downloadable items, sending page, pageSize and sortOrder as signed
 * parameters, and turns a successful reply into an ItemList of DownloadItem objects. parseStatus
 * walks status, then data object, then item array; only when all three are present does it build
 * the list, store it in tag and return 1, and every other path returns 2. getEndpoint and
 * getSecret supply the URL and the encoded parameter map for the call.
 */
package legion.request;

import app.session.ApiClient;
import app.session.ThemeStyle;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.model20.DownloadItem;
import app.model20.ItemList;
import app.params.ViewHelper;
import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest2 extends ApiClient.BaseRequest {

    public int page;
    public int pageSize;
    public int sortOrder;

    public ItemListRequest2(int page, int pageSize, int sortOrder) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.sortOrder = sortOrder;
        signRequest = true;
    }

    @Override
    public int parseStatus(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // A non-200 status returns 2 at once through the else branch; a 200 with no data
            // object or no item array falls out of the nested ifs to the final return 2.
            if (jsonObject.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{84, 70})) == 200) {
                JSONObject data = jsonObject.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    JSONArray items = data.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    if (items != null) {
                        // An empty items array still succeeds, giving an ItemList whose list is
                        // empty.
                        ItemList itemList = new ItemList();
                        ArrayList<DownloadItem> downloadItems = new ArrayList<>();
                        for (int i = 0; i < items.length(); i++) {
                            // Fields are read with opt getters, so a key missing from an entry
                            // becomes optString's empty string or optInt/optLong's 0 rather than
                            // an exception.
                            JSONObject item = items.optJSONObject(i);
                            DownloadItem downloadItem = new DownloadItem();
                            downloadItem.url = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-31, -72}));
                            downloadItem.title = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            downloadItem.category = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            downloadItem.length = item.optLong(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            downloadItem.priority = item.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            downloadItem.state = item.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            // The nested object is passed to ThemeStyle.parse and its result kept
                            // as bridge.
                            downloadItem.bridge = ThemeStyle.parse(item.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                            downloadItems.add(downloadItem);
                        }
                        // The list is attached only after the loop ends, so tag never holds a
                        // partly filled ItemList.
                        itemList.items = downloadItems;
                        tag = itemList;
                        return 1;
                    }
                }
            } else return 2;
        } catch (JSONException e) {
            // The parse error is only logged; the return below reports it as failure.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getEndpoint() {
        byte[] pathBytes = {};
        // Same cycling XOR as the other requests: byte i is XORed with pathMask[i % 2], and the
        // result is appended to the base URL.
        byte[] pathMask = {67, -4};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathBytes[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> args = new HashMap<>();
        // Each numeric field goes through appendAndPut with an empty suffix into args, under a key
        // decoded by ChatUtils.decoderE.
        ViewHelper.appendAndPut(new StringBuilder(), page, "", args, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), pageSize, "", args, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), sortOrder, "", args, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        // A fixed key and value, both decoded at call time, are sent alongside the paging values.
        args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no headers of its own.
        return null;
    }
}
