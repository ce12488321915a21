/*
 * Parses a category response into a CategoryResult that holds a flat list of Descriptor entries
 * and a nested list of Book objects. Each Book carries Page objects, and each Page carries integer
 * ids and Mapping entries. parseStatus reads the JSON from the top down: root, then data, then the
 * two arrays. It leaves the built result in tag and returns 1 on success, or 2 for an empty body,
 * a code other than 200, a missing data object or malformed JSON. getUrl appends an XOR-built path
 * to the base address, and getSecret hands parameter building to PaintFactory.
 */
package app.net.request11;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.model14.Book;
import app.model14.Descriptor;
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
import java.util.List;
import java.util.Map;

/**
 * The constructor passes false to the base request, as OrderRequest and ProductListRequest do.
 */
public class CategoryRequest extends ApiClient.BaseRequest {

    /**
     * The callback is stored as given, so a null here stays null, unlike OrderRequest, which
     * substitutes a NoOpCallback.
     */
    public CategoryRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseStr) {
        // TextUtils.isEmpty treats null and "" alike, so both count as failure before any parsing.
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }

        try {
            JSONObject rootObj = new JSONObject(responseStr);
            // The data object and the status code both come from the root. optJSONObject yields
            // null and optInt yields 0 when a key is missing, so a body with no code fails the 200
            // test below.
            JSONObject dataObj = rootObj.optJSONObject(AppUtils.decodeString(new byte[]{}, new byte[]{}));
            int code = rootObj.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{}));
            // Both conditions must hold: a 200 with no data object still returns 2 and leaves tag
            // untouched.
            if (code == 200 && dataObj != null) {
                CategoryResult r = new CategoryResult();
                // The first array becomes categories. If it is absent, categories stays null
                // rather than becoming an empty list.
                JSONArray roomTypesArray = dataObj.optJSONArray(AppUtils.decodeString(new byte[]{}, new byte[]{}));
                if (roomTypesArray != null) {
                    List<Descriptor> iList = new ArrayList();
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array. For example, an array of three whose middle element is a
                    // number gives two Descriptors.
                    for (int i = 0; i < roomTypesArray.length(); i++) {
                        JSONObject itemObj = roomTypesArray.optJSONObject(i);
                        if (itemObj != null) {
                            Descriptor type = new Descriptor();
                            // Through the opt accessors, missing string fields become "" and
                            // missing int fields become 0, instead of raising an exception.
                            type.setSummary(itemObj.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                            type.setVersion(itemObj.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                            type.setDescription(itemObj.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                            type.setLabel(itemObj.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                            iList.add(type);
                        }
                    }
                    r.categories = iList;
                }

                // The second array builds the Book list that ends up in groups. If it is absent,
                // groups stays the empty list created with the result.
                JSONArray roomArray = dataObj.optJSONArray(AppUtils.decodeString(new byte[]{}, new byte[]{}));
                if (roomArray != null) {
                    List<Book> l = new ArrayList<>();
                    for (int i = 0; i < roomArray.length(); i++) {
                        Book room = new Book();
                        JSONObject itemObj = roomArray.optJSONObject(i);
                        room.setTitle(itemObj.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                        room.setPageCount(itemObj.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                        room.setAuthor(itemObj.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));

                        String roomType = itemObj.optString(AppUtils.decodeString(new byte[]{}, new byte[]{}));

                        // setPages is called only when this nested array is present.
                        JSONArray bigArray = itemObj.optJSONArray(AppUtils.decodeString(new byte[]{}, new byte[]{}));
                        if (bigArray != null) {
                            List<Page> list1 = new ArrayList<>();
                            for (int j = 0; j < bigArray.length(); j++) {
                                JSONObject itemObj1 = bigArray.optJSONObject(j);
                                Page product = new Page();
                                product.setName(itemObj1.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                product.setLabel(itemObj1.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                product.setCode(itemObj1.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                // optDouble returns NaN, not 0, when the key is missing, so weight
                                // can be NaN.
                                product.setWeight(itemObj1.optDouble(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                product.setText(itemObj1.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                product.setLevel(itemObj1.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                product.setRank(itemObj1.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                product.setDepth(itemObj1.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                product.setHeight(itemObj1.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                product.setMode(itemObj1.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));


                                // The page's first nested array is copied value by value into an
                                // Integer list. optInt turns any non-numeric element into 0, so
                                // the list has the same length as the array.
                                JSONArray productsArray = itemObj1.optJSONArray(AppUtils.decodeString(new byte[]{}, new byte[]{}));
                                if (productsArray != null) {
                                    List<Integer> iList1 = new ArrayList<>();
                                    for (int index = 0; index < productsArray.length(); index++) {
                                        iList1.add(productsArray.optInt(index));
                                    }
                                    product.setIds(iList1);
                                }

                                // The second nested array becomes the page's Mapping list, with
                                // one Mapping per element in array order.
                                JSONArray productsArray2 = itemObj1.optJSONArray(AppUtils.decodeString(new byte[]{}, new byte[]{}));
                                if (productsArray2 != null) {
                                    List<Mapping> list2 = new ArrayList<>();
                                    for (int index = 0; index < productsArray2.length(); index++) {
                                        JSONObject itemObj2 = productsArray2.optJSONObject(index);
                                        Mapping product2 = new Mapping();
                                        product2.setKey(itemObj2.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setSourceName(itemObj2.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setTargetName(itemObj2.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setRatio(itemObj2.optDouble(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setStartOffset(itemObj2.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setNote(itemObj2.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setDepth(itemObj2.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setEndOffset(itemObj2.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setPriority(itemObj2.optInt(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        product2.setTag(itemObj2.optString(AppUtils.decodeString(new byte[]{}, new byte[]{})));
                                        list2.add(product2);
                                    }
                                    product.setItems(list2);
                                }
                                list1.add(product);
                            }
                            room.setPages(list1);
                        }
                        l.add(room);
                    }
                    // addAll copies the Books into groups, which is declared as List<Object>, so
                    // readers must cast the elements back to Book.
                    r.groups.addAll(l);
                }
                // tag is set only on this path, after the whole tree is built. A JSONException
                // partway through returns 2 from the catch and leaves tag as it was.
                this.tag = r;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        // The path is built at call time by XORing each byte with the two-byte key in turn. k runs
        // 0, 1, 0, 1, so byte 0 uses 54, byte 1 uses -13 and byte 2 uses 54 again.
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {54, -13};
        // XOR each byte with the repeating key
        for (int i = 0, k = 0; i < 19; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        // The bytes are read as UTF-8 and appended directly to the base URL, with no separator
        // added.
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // The request parameters come entirely from PaintFactory.buildParams; this request adds no
        // values of its own.
        String secret = PaintFactory.buildParams();
        return secret;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * parseStatus fills this holder and stores it in tag. categories may be null, while groups
     * starts as an empty list and only grows through addAll.
     */
    public static class CategoryResult {
        public List<Descriptor> categories;
        public List<Object> groups = new ArrayList<>();
    }
}
