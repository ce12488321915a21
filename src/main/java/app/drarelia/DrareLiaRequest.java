/*
 * Builds a signed API request keyed by an anchor ID and a session ID, and turns the JSON reply
 * into a DrareLiaData object. getUrl appends a decoded path to the base URL, getSecret packs the
 * two IDs under decoded parameter names through ParamEncoder, and parseStatus reads the reply.
 * parseStatus returns 1 only when the status field is 200 and a data object is present, after
 * handing the parsed result to setTag. Every other outcome returns 2, including empty text and
 * JSON errors.
 */
package app.drarelia;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrareLiaRequest extends ApiClient.BaseRequest {
    public String sessionId;
    public String anchorId;

    public DrareLiaRequest(String anchorId, String sessionId, ResultCallback callback) {
        // The base constructor flag and signRequest are both set here, and the callback goes into
        // the base class's field.
        super(true);
        this.sessionId = sessionId;
        this.anchorId = anchorId;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // TextUtils.isEmpty also treats null as empty, so a missing body returns 2, the same code
        // used for a bad status, missing data or malformed JSON.
        if (TextUtils.isEmpty(response)) return 2;
        int status = 2;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Each JSON field name in this method comes from CryptoTables.decodeString. optInt
            // falls back to 0 when the status field is absent or not a number, and 0 is not 200,
            // so such replies end with 2.
            status = jsonObject.optInt(CryptoTables.decodeString(new byte[] {}, new byte[] {}));
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject(CryptoTables.decodeString(new byte[] {}, new byte[] {}));
                // If the status is 200 but the data object is missing, the method returns 2
                // without calling setTag.
                if (data != null) {
                    DrareLiaData drareLiaData = new DrareLiaData();
                    JSONArray rankArray = data.optJSONArray(CryptoTables.decodeString(new byte[] {}, new byte[] {}));
                    ArrayList<DrareLiaItem> items = new ArrayList<DrareLiaItem>();
                    // Each rank entry becomes one DrareLiaItem. Its rank, avatar, icon, name and
                    // user ID are read with opt getters, so missing fields take those getters'
                    // defaults instead of failing the parse.
                    for (int i = 0; i < rankArray.length(); i++) {
                        DrareLiaItem item = new DrareLiaItem();
                        item.setRank(rankArray.optJSONObject(i).optInt(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                        item.setAvatar(rankArray.optJSONObject(i).optString(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                        item.setIcon(rankArray.optJSONObject(i).optString(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                        item.setName(rankArray.optJSONObject(i).optString(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                        item.setUserId(rankArray.optJSONObject(i).optString(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                        items.add(item);
                    }
                    JSONArray tagsArray = data.optJSONArray(CryptoTables.decodeString(new byte[] {}, new byte[] {}));
                    // The tag list is optional; when it is absent, setTags is skipped.
                    if (tagsArray != null) {
                        List<String> tags = new ArrayList<String>(tagsArray.length());
                        for (int j = 0; j < tagsArray.length(); j++) {
                            // Unlike the opt getters, getString can throw JSONException. The catch
                            // below then returns 2 for the whole reply and discards everything
                            // parsed so far.
                            tags.add(j, tagsArray.getString(j));
                        }
                        drareLiaData.setTags(tags);
                    }
                    JSONArray ds = data.optJSONArray(CryptoTables.decodeString(new byte[] {}, new byte[] {}));
                    if (ds != null) {
                        List<UpDrareLiaDataTag> dataTags = new ArrayList<UpDrareLiaDataTag>(ds.length());
                        for (int t = 0; t < ds.length(); t++) {
                            JSONObject one = ds.optJSONObject(t);
                            // Null entries in this array are skipped, so dataTags can be shorter
                            // than the array it came from.
                            if (one != null) {
                                UpDrareLiaDataTag tag = new UpDrareLiaDataTag();
                                tag.tagId = one.optInt(CryptoTables.decodeString(new byte[] {}, new byte[] {}));
                                tag.label = one.optString(CryptoTables.decodeString(new byte[] {}, new byte[] {}));
                                dataTags.add(tag);
                            }
                        }
                        drareLiaData.setDataTags(dataTags);
                    }
                    drareLiaData.setItems(items);
                    // These scalar fields also use opt getters, so a missing value takes the
                    // getter's default and the reply still counts as parsed.
                    drareLiaData.setStartTime(data.optLong(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setEndTime(data.optLong(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setViewCount(data.optLong(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setFansCount(data.optLong(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setTotalTime(data.optLong(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setTitle(data.optString(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setCover(data.optString(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setLevel(data.optInt(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setGender(data.optInt(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setRank(data.optInt(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    drareLiaData.setStatus(data.optInt(CryptoTables.decodeString(new byte[] {}, new byte[] {})));
                    // The finished object goes to the base class through setTag before success
                    // code 1 is returned.
                    setTag(drareLiaData);
                    return 1;
                } else
                    return 2;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // The result is the base URL from AppConstants followed by the path bytes decoded as
        // UTF-8.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {49, -93};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            // k wraps to 0 when it reaches the key length, so with this two-byte key, index 0 uses
            // key[0], index 1 uses key[1] and index 2 uses key[0] again.
            if (k >= key.length) k = 0;
            // The bytes are changed in place. Each call builds a fresh array from the literal, so
            // repeated calls decode the original bytes rather than already-decoded ones.
            path[i] ^= key[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        // Puts each ID under its decoded parameter name and returns ParamEncoder's encoding of the
        // map.
        Map<String, String> paramMap = new HashMap<>();
        byte[] anchorKey = {};
        byte[] anchorMask = {76, -105};
        // XOR-decode the parameter name with the repeating key
        for (int i = 0, k = 0; i < anchorKey.length; i++, k++) {
            if (k >= anchorMask.length) k = 0;
            anchorKey[i] ^= anchorMask[k];
        }
        // HashMap accepts a null value, so a null anchorId is stored as it is.
        paramMap.put(new String(anchorKey, StandardCharsets.UTF_8), anchorId);
        byte[] sessionKey = {};
        byte[] sessionMask = {85, 105};
        // This uses the same wrap-around XOR as the anchor name, with its own two-byte mask.
        for (int i = 0, k = 0; i < sessionKey.length; i++, k++) {
            if (k >= sessionMask.length) k = 0;
            sessionKey[i] ^= sessionMask[k];
        }
        paramMap.put(new String(sessionKey, StandardCharsets.UTF_8), sessionId);
        return ParamEncoder.encode(paramMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // This request supplies no header map of its own.
        return null;
    }
}
