/*
 * Receives a JSON text event from the web page bridge and reads three string fields from it, one
 * of which is parsed into RewardData. The two remaining values and the reward are passed, together
 * with the WebBridgeFragmentSimple and a trailing 1, to MainHandler.post inside an n_2 object.
 * Field names are produced by the shared XorCodec from CryptoTables.
 */
package app.ui4;

import androidx.media3.exoplayer.source.n_2;

import app.async.MainHandler;

import app.crypto.XorCodec;

import app.follow.WebBridgeFragmentSimple;

import app.util.CryptoTables;

import com.beldetia.livesdk.JsInterfaceBase;

import org.json.JSONException;
import org.json.JSONObject;

import rewarddialog.RewardData;

public class JsBridgeJsonHandler extends JsInterfaceBase.Callback2 {

    public final WebBridgeFragmentSimple fragment;

    public JsBridgeJsonHandler(WebBridgeFragmentSimple fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextEvent(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.xorCodec;
            // optString returns a default instead of throwing for an absent key, so a missing
            // field does not abort the event.
            String firstValue = object.optString(codec.decode(new byte[]{}, new byte[]{29, -107}));
            String secondValue = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            RewardData reward = RewardData.fromJson(object.optString(codec.decode(new byte[]{}, new byte[]{})));
            MainHandler.post(new n_2(fragment, firstValue, secondValue, reward, 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
