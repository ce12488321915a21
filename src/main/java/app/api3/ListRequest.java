/*
 * Describes a signed API request whose JSON response holds a list of card objects. parseStatus
 * finds a nested data object, and parseItems turns each entry of its array into a Card, reading
 * scalar fields, optional color strings and nested detail entries. Only cards whose status is in a
 * fixed set are returned, and the result is stored in tag as a ListResult. Field names come from
 * byte arrays, either XORed here with a repeating two-byte mask or passed to
 * ChatUtils.decoderE.decode. The request body secret is the encoded set of common SDK parameters.
 */
package app.api3;

import android.graphics.Color;
import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends ApiClient.BaseRequest {


    /**
     * Unlike InfoRequest, the caller's callback is kept and receives the result.
     */
    public ListRequest(ResultCallback callback) {
        super(true);
        this.signRequest = true;
        this.callback = callback;
    }

    /**
     * Returns 2 for empty text and 1 otherwise; a JSONException is printed and leaves tag
     * unchanged, while a missing data object still sets tag to a ListResult whose items is null.
     */
    @Override
    public int parseStatus(String result) {

        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        ListResult ret = new ListResult();
        try {
            final JSONObject json = new JSONObject(result);

            final byte[] nameBytes = {};
            final byte[] mask = {68, 3};
            for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                nameBytes[i] ^= mask[j];
            }
            final JSONObject data = json.optJSONObject(new String(nameBytes, StandardCharsets.UTF_8));

            ret.items = parseItems(data);
            tag = ret;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns null when data is null or its list is absent or empty, and otherwise a list,
     * possibly empty, of the entries that pass the status filter.
     */
    public final ArrayList<Card> parseItems(final JSONObject data) {

        if (data == null) {
            return null;
        }

        final byte[] listName = {};
        final byte[] listMask = {110, 40};
        for (int i = 0, j = 0; i < listName.length; i++, j++) {
            if (j >= listMask.length) {
                j = 0;
            }
            listName[i] ^= listMask[j];
        }
        final JSONArray list = data.optJSONArray(new String(listName, StandardCharsets.UTF_8));

        if (list != null && list.length() > 0) {

            final ArrayList<Card> cards = new ArrayList<>(list.length());

            for (int i = 0, len = list.length(); i < len; i++) {

                // optJSONObject gives null for entries that are not objects, and such entries are
                // skipped without failing the rest.
                final JSONObject object = list.optJSONObject(i);

                Card item = object == null ? null : new Card();

                if (item != null) {

                    // optInt and optString fall back to 0 and an empty string when a key is
                    // missing, so a card with no status field gets status 0 and is then filtered
                    // out.
                    item.code = object.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    item.status = object.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    item.message = object.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

                    item.type = object.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));


                    item.title = object.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    item.subtitle = object.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

                    // This value is read and not stored anywhere.
                    object.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

                    final JSONArray labelsArray = object.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    if (labelsArray != null && labelsArray.length() > 0) {

                        final ArrayList<Card.Label> labels = new ArrayList<>();
                        for (int j = 0; j < labelsArray.length(); j++) {
                            final JSONObject labelObject = labelsArray.optJSONObject(j);

                            final byte[] firstName = {};
                            final byte[] firstMask = {62, -28};
                            for (int k = 0, n = 0; k < 4; k++, n++) {
                                if (n >= firstMask.length) {
                                    n = 0;
                                }
                                firstName[k] ^= firstMask[n];
                            }
                            final String first = labelObject.optString(new String(firstName, StandardCharsets.UTF_8));

                            final byte[] secondName = {};
                            final byte[] secondMask = {0, 76};
                            for (int k = 0, n = 0; k < 3; k++, n++) {
                                if (n >= secondMask.length) {
                                    n = 0;
                                }
                                secondName[k] ^= secondMask[n];
                            }
                            final String second = labelObject.optString(new String(secondName, StandardCharsets.UTF_8));

                            labels.add(new Card.Label(first, second));
                        }
                    }

                    // Color.parseColor throws on a string it cannot parse; the catch then leaves
                    // colors null for this card, but the card itself is still kept.
                    try {
                        final byte[] colorsName = {};
                        final byte[] colorsMask = {65, 71};
                        for (int k = 0, n = 0; k < 11; k++, n++) {
                            if (n >= colorsMask.length) {
                                n = 0;
                            }
                            colorsName[k] ^= colorsMask[n];
                        }
                        final JSONArray colorsArray = object.optJSONArray(new String(colorsName, StandardCharsets.UTF_8));
                        if (colorsArray != null && colorsArray.length() > 0) {
                            final ArrayList<Integer> colors = new ArrayList<>();
                            for (int j = 0; j < colorsArray.length(); j++) {
                                colors.add(Color.parseColor(colorsArray.optString(j)));
                            }
                            item.colors = colors;
                        }
                    } catch (Exception e) {
                        // ignore
                    }

                    // Any failure while reading the detail array, such as a non-object element,
                    // leaves items null for this card while keeping the card.
                    try {
                        final byte[] detailsName = {};
                        final byte[] detailsMask = {113, -68};
                        for (int k = 0, n = 0; k < 8; k++, n++) {
                            if (n >= detailsMask.length) {
                                n = 0;
                            }
                            detailsName[k] ^= detailsMask[n];
                        }
                        final JSONArray detailedItemsArray = object.optJSONArray(new String(detailsName, StandardCharsets.UTF_8));

                        if (detailedItemsArray != null && detailedItemsArray.length() > 0) {

                            ArrayList<Detail> detailedItems = new ArrayList<>();
                            for (int j = 0; j < detailedItemsArray.length(); j++) {

                                final JSONObject detailedItemObject = detailedItemsArray.optJSONObject(j);
                                String title = detailedItemObject.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-89, -87}));
                                String subtitle = detailedItemObject.optString(ChatUtils.decoderE.decode(new byte[]{40, 98, 57}, new byte[]{93, 11}));
                                String text = detailedItemObject.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-109, 92}));
                                String pkg = detailedItemObject.optString(ChatUtils.decoderE.decode(new byte[]{110, 101, 96}, new byte[]{7, 8}));
                                String packageName = detailedItemObject.optString(ChatUtils.decoderE.decode(new byte[]{-29, 6, -30, 23, -15, 31, -27, 0, -4}, new byte[]{-112, 114}));
                                // pkg is passed in the fourth position, so it is the value Detail
                                // keeps as label.
                                detailedItems.add(new Detail(title, subtitle, text, pkg, packageName));
                            }

                            item.items = detailedItems;
                        }
                    } catch (Exception e) {
                        // ignore
                    }

                }

                // Only statuses 2, 1001, 6 and 9 are kept; for example a card with status 3, or
                // one missing its status and so 0, is dropped.
                if (item != null && (item.status == 2 || item.status == 1001 || item.status == 6 || item.status == 9)) {
                    cards.add(item);
                }
            }

            return cards;
        }
        return null;
    }

    @Override
    public String getUrl() {
        final byte[] pathBytes = {};
        final byte[] mask = {34, 45};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    /**
     * No headers are sent with this request.
     */
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * Copies CommonsSDK's common parameters into a fresh map and returns ParamEncoder's encoding
     * of them as the secret.
     */
    @Override
    public String getSecret() {
        final HashMap<String, String> keys = new HashMap<>();
        keys.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encodeParams(keys);
    }

    /**
     * Result object placed in tag; items is null when the response had no data object or no list
     * entries.
     */
    public static class ListResult {
        public ArrayList<Card> items;
    }
}
