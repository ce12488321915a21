/*
 * Web view result listener that parses a JSON string and compares one field, read under a key
 * built from bytes, with an expected string built the same way. On a match, it passes a second
 * field to the owner as result type 12 together with the stored extras map.
 */
package app.live.callback2;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.livechat.AbstractLiveChatFragment;
import app.util.CryptoTables;
import app.webview3.LiveWebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultListener implements LiveWebView.ResultListener {
    public final AbstractLiveChatFragment owner;
    public final HashMap extras;

    public JsonResultListener(AbstractLiveChatFragment owner, HashMap extras) {
        this.owner = owner;
        this.extras = extras;
    }

    @Override
    public void onResult(String json) {
        try {
            // Empty input is ignored without parsing.
            if (json.isEmpty()) {
                return;
            }

            JSONObject object = new JSONObject(json);
            XorCodec decoder = CryptoTables.tableL;
            // optString returns an empty string instead of throwing when the key is absent, so a
            // missing field takes part in the comparison as empty.
            String k_t = object.optString(decoder.decode(new byte[]{}, new byte[]{-108, 121}));
            if (TextUtils.equals(k_t, decoder.decode(new byte[]{}, new byte[]{}))) {

                String ret = object.optString(decoder.decode(new byte[]{}, new byte[]{}));

                owner.handleResult(12, ret, extras);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode changes are ignored.
     */
    @Override
    public void onModeChanged(int mode) {

    }
}
