/*
 * Requests a list of paired entries, each combining a LetterUser and a TimedItem, built from the
 * name, title and description given to the constructor. getSecret encodes those three values as
 * parameters, and getUrl appends a decoded path to the base URL. signRequest is set, so the
 * request is flagged for signing. parseStatus walks down through the status, a data object and an
 * array inside it, and builds one PairResult per array element into an ArrayList that it stores in
 * tag.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.letter.LetterUser;
import app.letter.TimedItem;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PairListRequest extends BaseRequest {
    public final String description;
    public final String name;
    public final String title;

    /**
     * Describes one element of the list left in tag. Either field holds whatever the matching
     * fromJson call returns when the nested object is absent.
     */
    public static class PairResult {
        public LetterUser user;
        public TimedItem item;
    }

    public PairListRequest(String name, String title, String description, ResultCallback callback) {
        super(false);
        this.name = name;
        this.title = title;
        this.description = description;
        this.signRequest = true;
        // The callback is stored as given, even when null; no NoOpCallback is substituted here.
        this.callback = callback;
    }

    @Override
    public int parseStatus(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(rawJson);
            // Each missing level (status not 200, no data object, no array or an empty array)
            // returns 2, so 1 is returned only when the array has at least one element.
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{126, 96})) != 200) {
                return 2;
            }
            JSONObject dataObj = obj.optJSONObject(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            if (dataObj == null) {
                return 2;
            }
            JSONArray arr = dataObj.optJSONArray(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            if (arr == null || arr.length() <= 0) {
                return 2;
            }
            ArrayList<PairResult> results = new ArrayList<>();
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                PairResult pairResult = new PairResult();
                JSONObject itemObj = arr.optJSONObject(i);
                // XOR-decode the nested object keys
                byte[] userKeyBytes = {};
                byte[] userKeyMask = {-65, 125};
                // The nested keys are decoded again for every element by XORing each byte with the
                // mask bytes in alternation.
                for (int j = 0, k = 0; j < userKeyBytes.length; j++, k++) {
                    if (k >= userKeyMask.length) k = 0;
                    userKeyBytes[j] ^= userKeyMask[k];
                }
                pairResult.user = LetterUser.fromJson(itemObj.optJSONObject(new String(userKeyBytes, StandardCharsets.UTF_8)));
                byte[] detailKeyBytes = {};
                byte[] detailKeyMask = {-121, 113};
                for (int j = 0, k = 0; j < detailKeyBytes.length; j++, k++) {
                    if (k >= detailKeyMask.length) k = 0;
                    detailKeyBytes[j] ^= detailKeyMask[k];
                }
                pairResult.item = TimedItem.fromJson(itemObj.optJSONObject(new String(detailKeyBytes, StandardCharsets.UTF_8)));
                // Every element adds exactly one PairResult, so results keeps the array's order
                // and length.
                results.add(pairResult);
            }
            this.tag = results;
            return 1;
        } catch (JSONException e) {
            byte[] textBytes = {};
            byte[] textMask = {112, 47};
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= textMask.length) k = 0;
                textBytes[i] ^= textMask[k];
            }
            new String(textBytes, StandardCharsets.UTF_8);
            e.getMessage();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String prefix = AppConstants.getBaseUrl();
        byte[] pathBytes = {};
        byte[] pathMask = {30, 48};
        for (int i = 0, k = 0; i < 30; i++, k++) {
            if (k >= 2) k = 0;
            pathBytes[i] ^= pathMask[k];
        }
        return prefix + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), this.name);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), this.title);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), this.description);
        // ParamEncoder receives a HashMap, so the parameters carry no insertion order. If two
        // decoded names are equal, the later value replaces the earlier one.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
