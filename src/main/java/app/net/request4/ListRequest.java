/*
 * Fetches a signed list of ShareInfo entries for the current user and turns the JSON reply into a
 * list. parseStatus reads a status field whose name is decoded at runtime. On 200 it reads an
 * array field, converts each element with ShareInfo.fromJson, and stores the list in tag.
 * getSecret hands UserManager.instance, an empty parameter map and a decoded name to
 * ViewUtils.buildParams, which builds the signed payload. getHeaders adds no headers.
 */
package app.net.request4;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.crash.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ShareInfo;

public class ListRequest extends ApiClient.BaseRequest {

    public ListRequest(ResultCallback callback) {
        super(true);
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] key = {95, -12};
        // XOR-decode the obfuscated path
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) k = 0;
            path[i] ^= key[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String content) {
        try {
            // A new list is built on each parse, so tag never holds entries from an earlier reply.
            List<ShareInfo> shareInfo = new ArrayList<>();
            JSONObject jObject = new JSONObject(content);
            byte[] codeName = {-91, 33, -73, 33, -93, 38};
            byte[] codeKey = {-42, 85};
            // XOR-decode the obfuscated field name
            for (int i = 0, k = 0; i < codeName.length; i++, k++) {
                // With the six-byte name and two-byte key, k runs 0,1,0,1,0,1, so bytes 0, 2 and 4
                // are XORed with -42 and bytes 1, 3 and 5 with 85.
                if (k >= codeKey.length) k = 0;
                codeName[i] ^= codeKey[k];
            }
            int code=jObject.optInt(new String(codeName, StandardCharsets.UTF_8));
            if(code==200) {
                byte[] listName = {};
                byte[] listKey = {23, -72};
                for (int i = 0, k = 0; i < listName.length; i++, k++) {
                    if (k >= listKey.length) k = 0;
                    listName[i] ^= listKey[k];
                }
                JSONArray lists=jObject.optJSONArray(new String(listName, StandardCharsets.UTF_8));
                // A 200 reply without the array still returns 1 but leaves tag as it was, so
                // callers may find it null.
                if(lists!=null){
                    for (int i = 0; i < lists.length(); i++) {
                        // optJSONObject gives null for an element that is not an object, and
                        // fromJson receives that null.
                        shareInfo.add(ShareInfo.fromJson(lists.optJSONObject(i)));
                    }
                    this.tag = shareInfo;
                }
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A malformed body, or any code other than 200, yields 2.
        return 2;
    }

    @Override
    public String getSecret() {

        Map<String, String> params = new HashMap<>();
        byte[] name = {};
        byte[] key = {13, -94};
        // XOR-decode the obfuscated value
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) k = 0;
            name[i] ^= key[k];
        }
        // The same map is passed twice, as both the first and the last argument.
        return ViewUtils.buildParams( UserManager.instance, params, new String(name, StandardCharsets.UTF_8),params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
