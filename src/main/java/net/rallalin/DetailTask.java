/*
 * Request that sends the user's token, a title and an open flag as headers and keeps a nested JSON
 * object from the reply. buildUrl and getHeaders describe the call for ApiClient.BaseRequest, and
 * parseStatus turns the reply body into 1, with the object stored in tag, or 2 for any failure.
 */
package net.rallalin;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailTask extends ApiClient.BaseRequest {

    public String title;
    public boolean isOpen;

    public DetailTask(String title, boolean isOpen, ResultCallback resultCallback) {
        super(true);
        this.title = title;
        this.isOpen = isOpen;
        callback = resultCallback;
    }

    private static final byte[] td18 = new byte[]{-121, -16};
	private static final byte[] td19 = new byte[]{-57, -68};
    @Override
    public int parseStatus(String json) {
        try {

            JSONObject jsonObject = new JSONObject(json);
			
            // Success needs the status field to equal exactly 200; any other value returns 2, and
            // a missing or non-numeric field makes getInt throw, which the catch also turns into
            // 2.
            if(200 == jsonObject.getInt(decodeXor(new byte[]{}, td18) )) {
                JSONObject data = jsonObject.getJSONObject(decodeXor(new byte[]{}, td19));
                if (data == null) {
                    return 2; 
                }                 
                // tag holds the parsed object only after a 200 status, so callers read it only on
                // a result of 1.
                tag = data;
                return  1;
            } 
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

	private static final byte[] td24 = new byte[]{48, -18};
	private static final byte[] td25 = new byte[]{};
    @Override
    public String buildUrl() {
        return AppConstants.getBaseUrl() + decodeXor(new byte[]{}, td24);
    }


    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put(CryptoTables.tableL.decode(td25, td25), UserManager.instance.getToken());
        headers.put(CryptoTables.tableL.decode(td25, td25), title);
        // isOpen picks which of two decoded values the third header carries.
        headers.put(CryptoTables.tableL.decode(td25, td25), isOpen ? CryptoTables.tableL.decode(td25, td25) : CryptoTables.tableL.decode(td25, td25));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // j wraps to 0 at the key's end, so a 2-byte key is applied as key[0], key[1], key[0],
        // key[1] across the data.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
