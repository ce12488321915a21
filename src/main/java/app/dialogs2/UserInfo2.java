/*
 * Parses a user JSON object into name, url, message, status and expiry fields. It returns null
 * rather than a partly filled object when the input is empty or not valid JSON.
 */
package app.dialogs2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class UserInfo2 {
    public String name, url, message;
    public int status;
    public long expireTime;

    public static UserInfo2 parseUser(String info) {
        if (TextUtils.isEmpty(info)) return null;
        UserInfo2 userInfo = new UserInfo2();
        try {
            JSONObject object = new JSONObject(info);
            byte[] buf = {};
            byte[] buf2 = {-93, -122};
            XorCodec xorCodec = CryptoTables.tableL;
            userInfo.name = object.optString(xorCodec.decode(buf, buf2));
            userInfo.url = object.optString(xorCodec.decode(new byte[] {}, new byte[] {}));
            // optInt and optLong give 0 for missing or non-numeric values, so a status or
            // expireTime of 0 can also mean the field was absent.
            userInfo.status = object.optInt(xorCodec.decode(new byte[] {}, new byte[] {}));
            userInfo.expireTime = object.optLong(xorCodec.decode(new byte[] {}, new byte[] {}));
            userInfo.message = object.optString(xorCodec.decode(new byte[] {}, new byte[] {}));
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
