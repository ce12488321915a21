/*
 * Describes one paged discover request sent through ApiClient. The URL is the app base URL plus a
 * decoded path. The parameters are packed into one encoded string. The reply is parsed into a
 * ResultPage. Both constructors clamp non-positive page numbers and sizes to 0 and store the
 * callback for the base class. parseStatus returns 1 and leaves the page in tag on success. It
 * returns 2 for an empty reply, a non-200 code, a missing data object or a JSON error.
 */
package discover.ui;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.live.model2.ItemInfo;
import app.live.model2.ResultPage;
import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRequest extends ApiClient.BaseRequest {
    public String keyword;
    public int pageSize = 15;
    public int pageNum = 0;

    static {
        // XOR-decoded at class load; the result is not used
        byte[] data = {};
        byte[] key = {60, -128};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Each data byte is XORed with the key bytes in rotation. With a two-byte key, byte 0 uses
        // key[0], byte 1 uses key[1], and byte 2 uses key[0] again.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public FeedRequest(int pageNum, int pageSize, ResultCallback callback) {
        super(true);
        // Clamps non-positive values to 0. For example, pageNum -3 becomes 0, while 2 stays 2.
        this.pageNum = pageNum <= 0 ? 0 : pageNum;
        this.pageSize = pageSize <= 0 ? 0 : pageSize;
        this.callback = callback;
    }

    public FeedRequest(String keyword, int pageNum, int pageSize, ResultCallback callback) {
        super(true);
        this.keyword = keyword;
        this.pageNum = pageNum <= 0 ? 0 : pageNum;
        this.pageSize = pageSize <= 0 ? 0 : pageSize;
        this.callback = callback;
    }

    @Override
    public String getBaseUrl() {
        // The decoded path is appended directly after the base URL, so any separator between them
        // has to come from one of the two parts.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the path
        byte[] path = {};
        byte[] key = {-2, -20};
        int i = 0;
        int k = 0;
        // Decodes 26 bytes, each XORed with the two key bytes in alternation.
        while (i < 26) {
            if (k >= 2) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public String getSecret() {
        // A HashMap does not keep insertion order, so ParamEncoder receives the entries in hash
        // order.
        Map<String, String> secretMap = new HashMap<>();
        byte[] firstKey = {};
        XorCodec codec = CryptoTables.codec;
        secretMap.put(codec.decode(firstKey, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        // The app version name is sent with every request.
        secretMap.put(codec.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        // Numbers become strings by concatenation, so pageNum 2 is sent as "2".
        secretMap.put(codec.decode(new byte[]{}, new byte[]{}), pageNum + "");
        secretMap.put(codec.decode(new byte[]{}, new byte[]{}), pageSize + "");
        // keyword is null when the constructor without it was used, and null is then stored as
        // this entry's value.
        secretMap.put(codec.decode(new byte[]{}, new byte[]{}), keyword);

        return ParamEncoder.encode(secretMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null, so this request adds no headers of its own. How null is treated is up to
        // ApiClient.
        return null;
    }

    @Override
    public int parseStatus(String jsonString) {

        // A null or empty reply counts as failure without any parsing.
        if (TextUtils.isEmpty(jsonString)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            XorCodec codec = CryptoTables.codec;
            int apiCode = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{-72, 112}));
            // Only code 200 together with a data object produces a page. Every other case falls
            // through and returns 2.
            if (apiCode == 200) {
                JSONObject data = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    ResultPage page = new ResultPage();
                    data.optString(codec.decode(new byte[]{}, new byte[]{}));
                    data.optString(codec.decode(new byte[]{}, new byte[]{}));
                    page.total = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    data.optString(codec.decode(new byte[]{}, new byte[]{}));
                    JSONArray nameArray = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    // names stays unset when the array is missing or empty, so readers of the page
                    // should allow for null.
                    if (nameArray != null && nameArray.length() > 0) {
                        ArrayList<String> nameList = new ArrayList<>();
                        for (int i = 0; i < nameArray.length(); i++) {
                            nameList.add(nameArray.optString(i));
                        }
                        page.names = nameList;
                    }
                    // XOR-decode the item list key
                    byte[] itemsName = {};
                    byte[] itemsKey = {108, 32};
                    int itemsLength = itemsName.length;
                    int itemsKeyLength = itemsKey.length;
                    int n = 0;
                    int k = 0;
                    while (n < itemsLength) {
                        if (k >= itemsKeyLength) {
                            k = 0;
                        }
                        itemsName[n] ^= itemsKey[k];
                        n++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    JSONArray itemArray = data.optJSONArray(new String(itemsName, charset));
                    // items likewise stays unset when the list is missing or empty.
                    if (itemArray != null && itemArray.length() > 0) {
                        ArrayList<ItemInfo> itemList = new ArrayList<>();
                        for (int i = 0; i < itemArray.length(); i++) {
                            // optJSONObject returns null for an element that is not an object, and
                            // that null is what ItemInfo.fromJson receives.
                            ItemInfo info = ItemInfo.fromJson(itemArray.optJSONObject(i));
                            // XOR-decode the region key
                            byte[] regionName = {};
                            byte[] regionKey = {97, 25};
                            int regionLength = regionName.length;
                            int regionKeyLength = regionKey.length;
                            int r = 0;
                            int rk = 0;
                            while (r < regionLength) {
                                if (rk >= regionKeyLength) {
                                    rk = 0;
                                }
                                regionName[r] ^= regionKey[rk];
                                r++;
                                rk++;
                            }
                            Charset regionCharset = StandardCharsets.UTF_8;
                            // The region is read from the top-level reply, not from the item's own
                            // object. Every item on one page therefore gets the same region value.
                            info.region = jsonObject.optString(new String(regionName, regionCharset));
                            itemList.add(info);
                        }
                        page.items = itemList;
                    }
                    // tag is assigned only on this path. After a failure it keeps whatever value
                    // it held before.
                    tag = page;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // A parse error after some fields were read still returns 2 and leaves tag unchanged.
            e.printStackTrace();
        }
        return 2;
    }
}
