/*
 * Fetches a list of messages, sending the token as a single request header and no encoded
 * parameters. parseStatus checks the status key for 200, then converts every element of a response
 * array through AdminMsgListAdapter.AdminMsg.fromJson in order. The resulting ArrayList is stored
 * in the inherited tag field, and 1 or 2 is returned as the status.
 */
package app.request13;

import android.text.TextUtils;

import com.beldetia.letter.view.adapter.AdminMsgListAdapter;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest extends ApiClient.BaseRequest {
    /**
     * Used only as the value of the header built in getHeaders.
     */
    public String token;

    /**
     * Unlike the signed requests in this package, signRequest is left at its inherited value.
     */
    public MessageListRequest(String token, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.token = token;
    }

    @Override
    public int parseStatus(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        try {
            JSONObject rspJsonObj = new JSONObject(responseStr);
            // These arrays are local, so the status key is rebuilt from the same bytes on every
            // parse and the in-place XOR never runs twice over one array.
            byte[] codeKey = {82, -86, 64, -86, 84, -83};
            byte[] codeMask = {33, -34};
            // XOR with a repeating mask
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeKey[i] ^= codeMask[j];
            }
            if (rspJsonObj.optInt(new String(codeKey, StandardCharsets.UTF_8)) == 200) {
                byte[] listKey = {};
                byte[] listMask = {-67, 81};
                for (int i = 0, j = 0; i < listKey.length; i++, j++) {
                    if (j >= listMask.length) {
                        j = 0;
                    }
                    listKey[i] ^= listMask[j];
                }
                JSONArray dataArray = rspJsonObj.optJSONArray(new String(listKey, StandardCharsets.UTF_8));
                // Elements keep the response order; an empty array gives an empty list and still
                // counts as success.
                ArrayList<AdminMsgListAdapter.AdminMsg> contentList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    contentList.add(AdminMsgListAdapter.AdminMsg.fromJson(dataArray.optJSONObject(i)));
                }
                // The caller receives an ArrayList of AdminMsg through tag.
                this.tag = contentList;
                return 1;
            }
            // A non-200 status leaves tag untouched.
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] mask = {-79, -79};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        sb.append(new String(pathBytes, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map with one entry, header name to token, is built on each call.
        HashMap<String, String> headMap = new HashMap<>();
        byte[] headerKey = {};
        byte[] mask = {70, -98};
        for (int i = 0, j = 0; i < headerKey.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            headerKey[i] ^= mask[j];
        }
        headMap.put(new String(headerKey, StandardCharsets.UTF_8), this.token);
        return headMap;
    }

    @Override
    public String getSecret() {
        // No encoded parameters; the token is carried only in the header.
        return null;
    }
}
