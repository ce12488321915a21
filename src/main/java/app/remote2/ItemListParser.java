/*
 * Builds a request that sends a key, a value and an optional extra string to a path under the
 * app's base URL, then turns the JSON reply into a list of WrappedItem entries. parseStatus reads
 * one array from the reply and keeps only entries with one of eight type codes. For each kept
 * entry it picks helper parsers by type code: they build an InputTypeEvent for the item's meta
 * and, for most kinds, a Product for its item. The finished ItemList is stored in the inherited
 * tag field and the method returns 1; an empty reply or any exception while reading the array
 * returns 2. JSON field names and request parameter names come from CryptoTables decode calls made
 * at run time.
 */
package app.remote2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.Strings;
import app.data.InputTypeEvent;
import app.data.Product;
import app.data.ResponseStatus;
import app.data.WrappedItem;
import app.live.model.LiveTaskItem;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides four BaseRequest hooks: getUrl, getSecret, getHeaders and parseStatus. A successful
 * parse is handed back only through the inherited tag field.
 */
public class ItemListParser extends BaseRequest {

    /**
     * key and value are always sent as request parameters by getSecret; extra is sent only when it
     * is non-empty.
     */
    public String key;
    public String value;
    public String extra;

    /**
     * Holds the entries that passed the type filter in parseStatus, in the same order as in the
     * reply array.
     */
    public static class ItemList {
        public List<WrappedItem> items;
    }

    /**
     * Passes true to the BaseRequest constructor and keeps the three strings for getSecret to use
     * later.
     */
    public ItemListParser(String key, String value, String extra, ResultCallback listener) {
        super(true);
        this.key = key;
        this.value = value;
        this.extra = extra;
        // A null listener is replaced with a NoOpCallback wrapping this request, so callback is
        // never null once construction finishes.
        if (listener != null) callback = listener;
        else callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String response) {

        // A null or empty reply returns 2 without any parsing; 2 is the same value the catch path
        // yields, and 1 is returned only after a full parse.
        if (TextUtils.isEmpty(response)) return 2;

        try {
            // A malformed reply makes the JSONObject constructor throw; the catch below then turns
            // that into 2.
            JSONObject wrapper = new JSONObject(response);

            // XOR-decode the key of the item array
            byte[] data = {};
            // The two-byte mask is cycled over four positions: k resets once it reaches 2, so
            // positions 0 and 2 use mask[0] and positions 1 and 3 use mask[1]. The result names
            // the array read on the next line.
            byte[] mask = {-124, 95};
            int n = 0;
            int k = 0;
            while (n < 4) {
                if (k >= 2) {
                    k = 0;
                }
                data[n] ^= mask[k];
                n++;
                k++;
            }
            // getJSONArray throws when the name is absent or not an array, so a reply without the
            // list ends in the catch and returns 2.
            JSONArray list = wrapper.getJSONArray(new String(data, StandardCharsets.UTF_8));
            if (list == null) return 2;

            ItemList result = new ItemList();
            result.items = new ArrayList<>();

            // getJSONObject throws on any element that is not an object. That aborts the whole
            // loop, so tag is not set and entries parsed so far are dropped.
            for (int i = 0; i < list.length(); i++) {

                JSONObject node = list.getJSONObject(i);
                WrappedItem item = new WrappedItem();
                Strings decoder = CryptoTables.decoder;
                // optInt gives 0 when the id field is absent. The index on the next line defaults
                // to -1 instead, so a missing index can be told apart from index 0.
                item.id = node.optInt(decoder.decode(new byte[]{}, new byte[]{124, -106}));
                item.index = node.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
                item.content = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.type = node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                node.optLong(decoder.decode(new byte[]{}, new byte[]{}));

                // Entries with any other type code are skipped silently; for example, a type of 5
                // never reaches result.items.
                if (item.type == 2 || item.type == 0 || item.type == 13 || item.type == 24 || item.type == 25 || item.type == 18 || item.type == 22 || item.type == 72) {
                    InputTypeEvent evt = null;
                    // The red-packet check runs first, so any kept code that
                    // LiveTaskItem.isRedPacketCode accepts takes this branch even if it is 18 or
                    // 72. This branch sets no Product, so item.item stays null.
                    if (LiveTaskItem.isRedPacketCode(item.type)) {
                        evt = parseCard(node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                        if (evt != null) {
                            // The card's own type is replaced with the entry's type code. The
                            // entry's content string is then read as the count: content "3" gives
                            // count 3, while non-numeric content prints the exception and leaves
                            // the count that parseCard read.
                            evt.type = item.type;
                            try {
                                evt.count = Integer.parseInt(item.content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (item.type == 18) {
                        // For type 18 the event's type is not overwritten, so it keeps what
                        // parseMiniDetail read, which is 101 when that field is absent.
                        evt = parseMiniDetail(node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                        item.item  = parseBasicInfo(node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                    } else if (item.type == 72) {
                        // For type 72 the event's type is set to 72 when a lite object was found,
                        // and the product holds only the summary fields.
                        evt = parseLite(node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                        if (evt != null) {
                            evt.type = item.type;
                        }
                        item.item  = parseSummary(node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                    } else {
                        // Every remaining kept code that is not a red-packet code, such as 2 or
                        // 22, gets the full event and full product parsers.
                        evt = parseDetail(node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                        item.item  = parseFullItem(node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                    }

                    // Type 22 marks the product pinned, but only when its product object was
                    // present; otherwise item.item is null and nothing is set.
                    if (item.type == 22 && item.item != null) {
                        item.item.pinned  = true;
                    }
                    // meta may be null when the event sub-object was missing; the entry is still
                    // added in that case.
                    item.meta = evt;
                    result.items.add(item);
                }
            }

            // tag is assigned only after every array element has been processed, so callers never
            // see a partly built list.
            tag = result;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Returns null for a null node. Otherwise it fills image, url, count, type, label and level,
     * and reads the other fields without storing them.
     */
    public final InputTypeEvent parseDetail(JSONObject node) {
        if (node == null) return null;
        InputTypeEvent detail = new InputTypeEvent();
        Strings decoder = CryptoTables.decoder;
        // Several fields are read but not kept
        node.optString(decoder.decode(new byte[]{-43, 42}, new byte[]{}));
        detail.image = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        detail.url = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.count = node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        // type defaults to 101 when the field is absent, the same default parseMiniDetail uses.
        detail.type = node.optInt(decoder.decode(new byte[]{}, new byte[]{}), 101);
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));

        detail.label = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.level = node.optInt(decoder.decode(new byte[]{}, new byte[]{}));

        node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        return detail;
    }

    /**
     * All setters run inside one try, so a failure part way through returns a partly filled
     * Product, not null. Position, count and brandName are each set twice; the later read wins.
     */
    public final Product parseFullItem(JSONObject node) {
        if (node == null) return null;
        Product product = new Product();
        try {
            product.setProductId((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setTitle((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setCode((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setUrl((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setKind((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 101)));
            product.setPosition((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setCount((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setSlug((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setSize((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setWeightClass((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setModel((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            // This sets the type code with a default of 0. The read after the list of setters
            // replaces it only when that value is 53 or 55.
            product.setTypeCode((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0)));
            product.setPosition((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setCount((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setTag((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setState2((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setBrandName((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setPrice((node.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setAmount((node.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setStars((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            // Any nonzero integer counts as pinned; an absent field reads as 0 and gives false.
            product.setPinned((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))) != 0);
            product.setDiscount((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setTagText((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setNoteText((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setMinQty((node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setColour((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setLogo((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setBrandName((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setSeoTitle((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setCategory((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            product.setKeywords((node.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))));
            int typeCode = (node.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            if (typeCode == 53 || typeCode == 55) {
                product.setTypeCode(typeCode);
            }

            try {
                // The tags use their own try, so a failure here does not stop the variant parsing
                // below. An empty array leaves tags unset rather than setting an empty list.
                JSONArray tagList = node.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                if (tagList != null) {
                    int len = tagList.length();
                    if (len > 0) {
                        ArrayList<String> tags = new ArrayList();
                        for (int t = 0; t < len; t++)  tags.add(tagList.optString(t));
                        product.setTags(tags);
                    }
                }
            } catch (Exception e) {

            }

            // Each variant object becomes a ResponseStatus built from an int and a string. An
            // element that is not an object throws into the outer catch, and the variants added
            // before it remain.
            if (node.has(CryptoTables.decode(new byte[]{}, new byte[]{}))) {
                JSONArray vArray = node.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                product.setVariantList((new ArrayList()));
                for (int v = 0; v < vArray.length(); v++) {
                    JSONObject vNode = vArray.getJSONObject(v);
                    product.getVariants().add(new ResponseStatus((vNode.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}))), (vNode.optString(CryptoTables.decode(new byte[]{}, new byte[]{}))))
                    );
                }
            }


        } catch (Exception e) {
        }
        return product;
    }


    /**
     * Returns null for a null node. Otherwise it fills title, link, type (101 when absent) and
     * quantity.
     */
    public final InputTypeEvent parseMiniDetail(JSONObject node) {
        if (node == null) return null;
        InputTypeEvent detail = new InputTypeEvent();
        Strings decoder = CryptoTables.decoder;

        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        detail.title = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.link = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.type = node.optInt(decoder.decode(new byte[]{}, new byte[]{}), 101);
        detail.quantity = node.optInt(decoder.decode(new byte[]{}, new byte[]{}));

        return detail;
    }

    /**
     * Fills fields by direct assignment, except state2, which goes through its setter. The opt
     * reads do not throw on missing keys, so this method has no try.
     */
    public final Product parseBasicInfo(JSONObject node) {
        if (node == null) return null;
        Product product = new Product();
        Strings decoder = CryptoTables.decoder;
        product.productId = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.title = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.url = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.slug = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.kind = (node.optInt(decoder.decode(new byte[]{}, new byte[]{}), 101));
        product.level = (node.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        product.count = (node.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        product.sellerCount = (node.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        product.heading = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.setState2(node.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        product.price = (node.optDouble(decoder.decode(new byte[]{}, new byte[]{})));
        product.amount = (node.optDouble(decoder.decode(new byte[]{}, new byte[]{})));
        product.stars = (node.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        product.brandName = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.seoTitle = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.category = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.keywords = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        return product;
    }

    /**
     * Keeps only id, title and url, which are enough for the type 72 entries that use it.
     */
    public final Product parseSummary(JSONObject node) {
        if (node == null) return null;
        Product product = new Product();
        Strings decoder = CryptoTables.decoder;
        product.productId = (node.optString(decoder.decode(new byte[]{-32, 81}, new byte[]{})));
        product.title = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));
        product.url = (node.optString(decoder.decode(new byte[]{}, new byte[]{})));

        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        return product;
    }

    /**
     * Unlike the other event parsers, type here defaults to 0. parseStatus then overwrites it with
     * the entry's type code in any case.
     */
    public final InputTypeEvent parseCard(JSONObject node) {
        if (node == null) return null;
        InputTypeEvent detail = new InputTypeEvent();
        Strings decoder = CryptoTables.decoder;
        node.optString(decoder.decode(new byte[]{26, 116}, new byte[]{}));
        detail.type = node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        detail.url = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.image = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.count = node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        return detail;
    }

    /**
     * Keeps only url and image; parseStatus sets the type afterwards for type 72 entries.
     */
    public final InputTypeEvent parseLite(JSONObject node) {
        if (node == null) return null;
        InputTypeEvent detail = new InputTypeEvent();
        Strings decoder = CryptoTables.decoder;
        node.optString(decoder.decode(new byte[]{-123, 20}, new byte[]{}));
        detail.url = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.image = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        return detail;
    }

    @Override
    public String getUrl() {
        // The path is appended to the base URL after XOR with a two-byte mask cycled across the
        // data; a five-byte path would use mask indexes 0, 1, 0, 1, 0. The bytes are then read as
        // UTF-8.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the path suffix
        byte[] data = {};
        byte[] mask = {125, -24};
        int dataLength = data.length;
        int maskLength = mask.length;
        int n = 0;
        int k = 0;
        while (n < dataLength) {
            if (k >= maskLength) {
                k = 0;
            }
            data[n] ^= mask[k];
            n++;
            k++;
        }
        return builder.append(new String(data, StandardCharsets.UTF_8))
                .toString();
    }

    @Override
    public String getSecret() {
        // The map always holds key and value; extra is added only when non-empty.
        // ParamEncoder.encode turns the map into the returned string.
        HashMap<String, String> params = new HashMap<String, String>();
        Strings decoder = CryptoTables.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), key);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), value);
        if (!TextUtils.isEmpty(extra)) params.put(decoder.decode(new byte[]{}, new byte[]{}), extra);
        return ParamEncoder.encode(params);
    }



    @Override
    public Map<String, String> getHeaders() {
        // This class supplies no header map of its own; it returns null, not an empty map.
        return null;
    }
}
