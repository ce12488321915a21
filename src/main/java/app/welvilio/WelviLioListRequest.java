/*
 * Builds a paged request for a list of groups. It takes the session token from UserManager and
 * sends it with page and pageSize as headers. parseStatus reads an array from the reply, turns
 * each element into a WelviLioInfo with the shared factory parser, stores the list in tag and
 * returns 1. Any exception while parsing returns 2.
 */
package app.welvilio;

import android.text.TextUtils;

import app.session.ApiClient;

import app.session.UserManager;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.click.ChatRequestFactory;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelviLioListRequest extends ApiClient.BaseRequest {

    public int page;
    public int pageSize;

    public WelviLioListRequest(int page, int pageSize, ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            // A null or empty body counts as failure, and no parsing is attempted.
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            byte[] arrayName = {25, -43, 9, -43};
            byte[] arrayKey = {125, -76};
            // XORs the four name bytes with the two-byte key, so bytes 0 and 2 use arrayKey[0] and
            // bytes 1 and 3 use arrayKey[1]; the loop decodes the array's key in place.
            for (int i = 0, k = 0; i < arrayName.length; i++, k++) {
                if (k >= arrayKey.length) {
                    k = 0;
                }
                arrayName[i] ^= arrayKey[k];
            }
            // getJSONArray throws when the key is missing or is not an array; the catch below
            // turns that into status 2.
            JSONArray array = jsonObject.getJSONArray(new String(arrayName, StandardCharsets.UTF_8));
            List<WelviLioInfo> list = new ArrayList<>();
            if (array != null) {
                // An empty array skips the loop, so tag becomes an empty list and the status is
                // still 1.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws for an element that is not an object, so one bad
                        // item fails the whole page and the list is never stored.
                        JSONObject itemObject = array.getJSONObject(i);
                        WelviLioInfo info = ChatRequestFactory.instance.parseWelviLioInfo(itemObject);
                        list.add(info);
                    }
                }
            }
            tag = list;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {16, 86};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        XorCodec decoderE = ChatUtils.decoder;
        // The token is read from UserManager each time the headers are built, not when the request
        // is created.
        map.put(decoderE.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        map.put(decoderE.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        map.put(decoderE.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize));
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
