/*
 * Fetches the product list for one category and parses it into a list of Page objects left in tag.
 * getSecret encodes the single categoryId parameter, and getUrl builds the endpoint path from
 * XOR-masked bytes. parseStatus walks the data array and fills each Page with scalar fields, an
 * integer id list and a list of Mapping entries. Status is 1 on success, and 2 on an empty body, a
 * non-200 code, a missing data object or a JSONException.
 */
package app.net.request11;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.model14.Mapping;
import app.model14.Page;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListRequest extends ApiClient.BaseRequest {

    public String categoryId;


    /**
     * callback is stored as given, without the NoOpCallback fallback that OrderRequest uses.
     */
    public ProductListRequest(String categoryId, ResultCallback callback) {
        super(false);
        this.categoryId = categoryId;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }

        try {
            JSONObject rootObj = new JSONObject(responseStr);
            // data and code are both read before either is checked. The code check comes first, so
            // a non-200 body fails even when data is present.
            JSONObject dataObj = rootObj.optJSONObject(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{29, -124}));
            int code = rootObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            if (code != 200) {
                return 2;
            }

            if (dataObj == null) {
                return 2;
            }

            JSONArray dataArray = dataObj.optJSONArray(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            // Without this array the method still returns 1 but leaves tag unset, so a success
            // status does not guarantee a product list.
            if (dataArray != null) {
                List<Page> products = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObj = dataArray.optJSONObject(i);
                    // Fields are assigned directly rather than through setters, with the usual opt
                    // defaults: "" for strings, 0 for ints and NaN for the double.
                    Page product = new Page();
                    product.name = itemObj.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{-107, 119}));
                    product.label = itemObj.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    product.code = itemObj.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    product.weight = itemObj.optDouble(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    product.text = itemObj.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    product.level = itemObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    product.rank = itemObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    product.depth = itemObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    product.height = itemObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    product.mode = itemObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));


                    // Each id element passes through optInt, so a non-numeric element becomes 0
                    // and the list length matches the array's.
                    JSONArray productsArray = itemObj.optJSONArray(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    if (productsArray != null) {
                        List<Integer> list = new ArrayList<>();
                        for (int index = 0; index < productsArray.length(); index++) {
                            list.add(productsArray.optInt(index));
                        }
                        product.ids = list;
                    }

                    // This array is declared inside the product loop, so each item gets fresh
                    // bytes and the in-place XOR never runs twice on the same array, which would
                    // undo it. k resets at mask.length, so for a three-byte key the bytes use -66,
                    // -11, -66.
                    byte[] itemsKey = {};
                    byte[] mask = {-66, -11};
                    // XOR each byte with the repeating key
                    for (int n = 0, k = 0; n < itemsKey.length; n++, k++) {
                        if (k >= mask.length) {
                            k = 0;
                        }
                        itemsKey[n] ^= mask[k];
                    }
                    JSONArray productsArray2 = itemObj.optJSONArray(new String(itemsKey, StandardCharsets.UTF_8));
                    // product.items is assigned only when this array exists, one Mapping per
                    // element in array order.
                    if (productsArray2 != null) {
                        List<Mapping> list = new ArrayList<>();
                        for (int index = 0; index < productsArray2.length(); index++) {
                            JSONObject itemObj2 = productsArray2.optJSONObject(index);
                            Mapping product2 = new Mapping();
                            product2.key = itemObj2.optString(AppUtils.xorDecoder.decode(new byte[]{-15, -42}, new byte[]{-104, -78}));
                            product2.sourceName = itemObj2.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            product2.targetName = itemObj2.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            product2.ratio = itemObj2.optDouble(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            product2.startOffset = itemObj2.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            product2.endOffset = itemObj2.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            product2.note = itemObj2.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            product2.depth = itemObj2.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            product2.priority = itemObj2.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            product2.tag = itemObj2.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            list.add(product2);
                        }
                        product.items = list;
                    }

                    products.add(product);
                }
                // tag receives the list only after every item is built. A JSONException midway
                // leaves tag as it was and returns 2.
                tag = products;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // Uses the same rotating two-byte XOR as the other requests, here with 115 and 93. The
        // resulting bytes are read as UTF-8 and appended to the base URL.
        byte[] path = {};
        byte[] key = {115, 93};
        // XOR each byte with the repeating key
        for (int i = 0, k = 0; i < 18; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        // The parameter name is unmasked in a new array on each call, so repeated calls never XOR
        // the same bytes back. It maps to categoryId, which the constructor does not check for
        // null.
        byte[] paramKey = {};
        byte[] mask = {-95, 125};
        // XOR each byte with the repeating key
        for (int i = 0, k = 0; i < paramKey.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            paramKey[i] ^= mask[k];
        }
        map.put(new String(paramKey, StandardCharsets.UTF_8), categoryId);

        // The one-entry map is passed to ParamEncoder.encode, and that result is returned as the
        // request's secret.
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
