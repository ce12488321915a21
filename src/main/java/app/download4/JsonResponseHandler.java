/*
 * Response callback that, on result code 200, parses the data string as JSON, takes a nested
 * object and one string field from it, and stores the server switch preference as true or false
 * depending on which of two decoded values that string equals.
 */
package app.download4;

import app.core.MainApplication;
import app.media2.ResultCallback;
import app.support2.Preferences;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler implements ResultCallback {
    public JsonResponseHandler(ListenerHolder holder) {
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // Other result codes are ignored, and a string equal to neither value leaves the
        // preference unchanged.
        if (resultCode == 200) {
            try {
                // getJSONObject throws when the key is missing or not an object, so such a reply
                // goes to the catch below.
                JSONObject object = new JSONObject((String) data).getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-120, -30}));
                String noticeString = object.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                if (noticeString.equals(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))) {
                    Preferences.getInstance(MainApplication.instance).putBoolean(Preferences.KEY_SERVER_SWITCH, true);
                } else if (noticeString.equals(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))) {
                    Preferences.getInstance(MainApplication.instance).putBoolean(Preferences.KEY_SERVER_SWITCH, false);
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key is printed and swallowed; nothing is stored.
                e.printStackTrace();
            }
        }
    }
}
