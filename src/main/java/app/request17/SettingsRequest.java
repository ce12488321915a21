/*
 * Fetches a settings object from a caller-supplied url and maps its fields into SettingsData.
 * parseStatus reads one nested section, turns several integer flags into booleans by comparing
 * them with 1, and always returns 1 with a SettingsData in tag. onStart copies requestKey into the
 * tag field seen through HttpMsg, so requestKey has to be set before the request starts.
 */
package app.request17;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.media2.ResultCallback;
import app.util.CryptoTables;

import com.beldetia.common.http.HttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsRequest extends ApiClient.BaseRequest {
    public ResultCallback listener;
    public HashMap<String, String> headers = new HashMap<>();
    public String url;
    public String requestKey;
    /**
     * bodyParams is the same HashMap object as headers, so entries put through either field show
     * up in both and are encoded by getSecret.
     */
    public HashMap<String, String> bodyParams = headers;

    public SettingsRequest(String url, ResultCallback listener) {
        super(true);
        this.url = url;
        this.listener = listener;
        this.callback = listener;
    }

    /**
     * Encodes params straight into requestBody; it does not change headers or bodyParams.
     */
    public void setBodyParams(Map<String, String> params) {
        this.requestBody = ParamEncoder.encode(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((HttpMsg) this).tag = this.requestKey;
    }

    @Override
    public int parseStatus(String response) {
        SettingsData data = new SettingsData();
        try {
            // A malformed response or a missing section throws JSONException, and the catch leaves
            // data with the values it had so far.
            JSONObject root = new JSONObject(response);
            XorCodec codec = CryptoTables.codec;
            String sectionKey = codec.decode(new byte[]{(byte) 96, (byte) 51, (byte) 112, (byte) 51}, new byte[]{(byte) 4, (byte) 82});
            JSONObject inner = root.getJSONObject(sectionKey);
            String enableKey = codec.decode(new byte[0], new byte[0]);
            // optInt with default 0 makes a missing flag read as false, and only exactly 1 counts
            // as true, so a value of 2 is false.
            data.enabled = inner.optInt(enableKey, 0) == 1;
            String versionKey = codec.decode(new byte[0], new byte[0]);
            data.version = inner.optInt(versionKey, 0);
            String adKey = codec.decode(new byte[0], new byte[0]);
            data.adEnabled = inner.optInt(adKey, 0) == 1;
            String popupKey = codec.decode(new byte[0], new byte[0]);
            data.popupEnabled = inner.optInt(popupKey, 0) == 1;
            String vibrateKey = codec.decode(new byte[0], new byte[0]);
            data.vibrate = inner.optInt(vibrateKey, 0) == 1;
            String intervalKey = codec.decode(new byte[0], new byte[0]);
            // interval and version keep the raw integer, 0 when missing.
            data.interval = inner.optInt(intervalKey, 0);
            String soundKey = codec.decode(new byte[0], new byte[0]);
            data.sound = inner.optInt(soundKey, 0) == 1;
            String autoUpdateKey = codec.decode(new byte[0], new byte[0]);
            data.autoUpdate = inner.optInt(autoUpdateKey, 0) == 1;
            // Fields read before a JSONException keep their values; valid is true on both paths
            // because SettingsData starts it as true.
            data.valid = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.tag = data;
        // 1 is returned even when parsing failed; data.enabled and the other flags then hold
        // defaults or partial values.
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return ParamEncoder.encode(this.headers);
    }

    @Override
    public String getLogTag() {
        return this.url;
    }

    /**
     * Flags start false and numbers start at 0, except valid, which starts true.
     */
    public static class SettingsData {
        public boolean adEnabled;
        public boolean autoUpdate;
        public boolean enabled = false;
        public int interval;
        public boolean popupEnabled;
        public boolean sound;
        public boolean valid = true;
        public boolean vibrate;
        public int version = 0;
    }
}
