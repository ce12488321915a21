/*
 * Sends a list of ids as one joined string and reads back an id and a title for each. The
 * constructor records how many ids were given and concatenates them, placing a one-byte separator
 * (made by XOR with a two-byte mask) between neighbours but not after the last. getSecret encodes
 * that string under a single key. parseStatus accepts the reply only when it holds exactly
 * expectedCount entries, and then stores a list of NameIdPair in tag.
 */
package follow.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinedListRequest extends ApiClient.BaseRequest {

    public StringBuilder joined = new StringBuilder();
    public int expectedCount = 0;

    public JoinedListRequest(List<String> joinIds) {
        super(true);

        signRequest = true;

        // expectedCount is later compared with the reply's array length, so a reply with more or
        // fewer entries than ids sent is rejected.
        expectedCount = joinIds.size();

        for (int i = 0; i < joinIds.size(); i++) {
            joined.append(joinIds.get(i));
            // The separator goes only between items: ids a, b, c become a sep b sep c, which is
            // two separators for three ids.
            if (i != joinIds.size() - 1) {
                byte[] separator = {-115};
                byte[] separatorMask = {-95, -70};
                for (int j = 0, k = 0; j < separator.length; j++, k++) {
                    if (k >= separatorMask.length) k = 0;
                    separator[j] ^= separatorMask[k];
                }
                joined.append(new String(separator, StandardCharsets.UTF_8));
            }
        }
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {33, -47};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathMask.length) k = 0;
            path[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String body) {

        // A null or empty body is treated as failure.
        if (TextUtils.isEmpty(body)) return 2;

        try {
            //解析数据
            JSONObject jsonObject = new JSONObject(body);
            Strings strings = ChatUtils.requestStrings;
            if (jsonObject.optInt(strings.decode(new byte[]{125, 41, 111, 41, 123, 46}, new byte[]{14, 93})) == 200) {
                JSONObject realBody = jsonObject.optJSONObject(strings.decode(new byte[]{}, new byte[]{}));
                // A missing or non-object data field counts as failure.
                if (realBody == null) return 2;

                JSONArray jsonArray = realBody.optJSONArray(strings.decode(new byte[]{}, new byte[]{}));
                // The count check makes a partial or oversized reply fail as a whole, rather than
                // returning a list of a different length.
                if (jsonArray == null || jsonArray.length() != expectedCount) return 2;

                List<NameIdPair> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    NameIdPair entity = new NameIdPair();

                    byte[] idName = {};
                    byte[] idMask = {-52, 126};
                    for (int j = 0, k = 0; j < idName.length; j++, k++) {
                        if (k >= idMask.length) k = 0;
                        idName[j] ^= idMask[k];
                    }
                    // Each element's id and title are read as strings; optString yields an empty
                    // string when a field is absent.
                    entity.id = jsonArray.optJSONObject(i).optString(new String(idName, StandardCharsets.UTF_8));
                    byte[] titleName = {};
                    byte[] titleMask = {15, -90};
                    for (int j = 0, k = 0; j < titleName.length; j++, k++) {
                        if (k >= titleMask.length) k = 0;
                        titleName[j] ^= titleMask[k];
                    }
                    entity.title = jsonArray.optJSONObject(i).optString(new String(titleName, StandardCharsets.UTF_8));
                    list.add(entity);
                }
                // tag receives the pairs in the same order as the reply array.
                tag = list;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {

        HashMap params = new HashMap<>();
        byte[] name = {};
        byte[] nameMask = {-94, -114};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= nameMask.length) k = 0;
            name[i] ^= nameMask[k];
        }
        // All ids travel as one value under a single key.
        params.put(new String(name, StandardCharsets.UTF_8), joined.toString());

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
