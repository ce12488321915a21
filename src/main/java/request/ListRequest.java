/*
 * Requests a list for one app id and turns the reply into a ListResponse. getUrl appends an
 * XOR-decoded path to the server base URL. getSecret builds the encoded parameter map holding the
 * app id. parseStatus walks the reply from the status code through two nested objects into items
 * and tags. The parsed ListResponse is stored in the inherited tag field only when parsing reaches
 * the end.
 */
package request;

import android.text.TextUtils;

import app.session.ApiClient;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.crypto.Strings;
import app.util.CryptoTables;
import app.ui7.JsonBuilder;
import config.ServerConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import catalog.ListItem;
import catalog.ListResponse;
import catalog.TagInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListRequest extends ApiClient.BaseRequest {

    public final String appId;

    public ListRequest(String appId, ResultCallback callback) {
        // Stores the callback in the inherited field and enables signRequest, the same setup each
        // request class here performs.
        super(true);
        this.callback = callback;
        this.appId = appId;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServerConfig.getBaseUrl();
        // 以循环密钥异或解码接口路径
        byte[] path = {};
        byte[] mask = {0, -41};
        int pos = 0;
        int maskPos = 0;
        // Decodes the 25-byte path in place. Each byte is XORed with mask[maskPos], and maskPos
        // cycles 0, 1, 0, 1, so byte 4 uses mask[0] and byte 5 uses mask[1].
        while (pos < 25) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            path[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The decoded bytes are read as UTF-8 and appended directly after the base URL, with no
        // separator added here.
        return baseUrl + new String(path, charset);
    }

    @Override
    public String getSecret() {
        // The map gets two entries: the app id under one decoded key and a decoded constant under
        // another. The map is handed to ParamEncoder.encode, and its output is returned as the
        // secret.
        HashMap params = new HashMap<>();
        byte[] bs = {};
        Strings decoder = CryptoTables.decoder;
        params.put(decoder.decode(bs, new byte[]{}), appId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        // Null or empty input fails at once with 2, before any JSON is parsed.
        if (TextUtils.isEmpty(data)) return 2;
        
        JsonBuilder root = new JsonBuilder(data);
        byte[] bs = {};
        Strings decoder = CryptoTables.decoder;
        // Only a status of 200 proceeds; any other value falls through to the final return 2.
        if (root.optInt(decoder.decode(bs, new byte[]{})) == 200) {
            JSONObject body = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // Each nesting level must be present. A missing outer or inner object ends parsing
            // with 2 and leaves tag unchanged.
            if (body == null) return 2;
            
            JSONObject data2 = body.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (data2 == null) return 2;
            
            ListResponse listResponse = new ListResponse();
            
            data2.optString(decoder.decode(new byte[]{}, new byte[]{}));
            listResponse.title = data2.optString(decoder.decode(new byte[]{}, new byte[]{}));
            data2.optString(decoder.decode(new byte[]{}, new byte[]{}));
            
            JSONArray items = data2.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            // An absent or empty items array leaves listResponse.items unassigned rather than
            // setting it to an empty list.
            if (items != null && items.length() > 0) {
                ArrayList<ListItem> itemList = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemObj = items.optJSONObject(i);
                    ListItem item = new ListItem();
                    byte[] itemBs = {};
                    Strings itemDecoder = CryptoTables.decoder;
                    
                    itemObj.optString(itemDecoder.decode(itemBs, new byte[]{}));
                    itemObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    itemObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    itemObj.optInt(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    itemObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    itemObj.optInt(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    itemObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    itemObj.optInt(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    
                    // Only name, the nested info value and note are kept from each item, and
                    // org.json gives an empty string for any of these keys that is absent.
                    item.name = itemObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    
                    JSONObject infoObj = itemObj.optJSONObject(itemDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // item.info stays unset when the item has no nested info object.
                    if (infoObj != null) {
                        ListItem.ItemInfo info = new ListItem.ItemInfo();
                        infoObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                        infoObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                        infoObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                        info.value = infoObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                        item.info = info;
                    }
                    
                    item.note = itemObj.optString(itemDecoder.decode(new byte[]{}, new byte[]{}));
                    itemList.add(item);
                }
                listResponse.items = itemList;
            }
            
            // 以循环密钥异或解码分类数组的键名
            byte[] tagsName = {};
            byte[] mask = {-122, 61};
            int pos = 0;
            int maskPos = 0;
            // Uses the same cyclic XOR as getUrl, here over 8 bytes with a different two-byte
            // mask, to produce the key of the tags array.
            while (pos < 8) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                tagsName[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            JSONArray categories = data2.optJSONArray(new String(tagsName, charset));
            if (categories != null && categories.length() > 0) {
                ArrayList<TagInfo> tagList = new ArrayList<>();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject tagObj = categories.optJSONObject(i);
                    byte[] tagBs = {};
                    Strings tagDecoder = CryptoTables.decoder;
                    String tagName = tagObj.optString(tagDecoder.decode(tagBs, new byte[]{}));
                    String tagId = tagObj.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                    String tagColor = tagObj.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                    String tagColor2 = tagObj.optString(tagDecoder.decode(new byte[]{}, new byte[]{}));
                    // Name, id and the two color strings are passed to TagInfo in that order.
                    tagList.add(new TagInfo(tagName, tagId, tagColor, tagColor2));
                }
                listResponse.tags = tagList;
            }
            
            // The result is stored and 1 is returned even when both the items and tags arrays were
            // absent, so readers of tag may find those lists unassigned.
            tag = listResponse;
            return 1;
        }
        
        return 2;
    }
}
