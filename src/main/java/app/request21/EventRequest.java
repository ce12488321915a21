/*
 * Sends a signed request that reports an event name and id. On a 200 status it also posts them on
 * the default EventBus as a NameCountPair, so subscribers learn of the event without a reference
 * to this request. The base request calls getUrl, getSecret and parseStatus. parseStatus stores
 * the JSON in tag and returns 1 on success, and returns 2 for every other outcome.
 */
package app.request21;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import de.greenrobot.event.EventBus;

import app.model21.NameCountPair;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRequest extends BaseRequest {

    public String eventName;
    public int eventId;

    /**
     * A null listener gets a NoOpCallback in its place, so callback is always set.
     */
    public EventRequest(String eventName, int eventId, ResultCallback listener) {
        super(true);
        this.eventName = eventName;
        this.eventId = eventId;
        this.signRequest = true;
        if (listener != null) {
            this.callback = listener;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        byte[] byteArray = new byte[] {};
        byte[] byteArray2 = new byte[] {92, 7};
        // XOR-decode the obfuscated string
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] ^= byteArray2[i % byteArray2.length];
        }
        return AppConstants.getBaseUrl() + new String(byteArray, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] byteArray = new byte[] {};
        byte[] byteArray2 = new byte[] {7, 6};
        // XOR-decode the obfuscated key
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] ^= byteArray2[i % byteArray2.length];
        }
        // The name is put under the first decoded key. A null eventName is stored as is, since
        // HashMap accepts null values.
        params.put(new String(byteArray, StandardCharsets.UTF_8), this.eventName);
        byte[] byteArray3 = new byte[] {};
        byte[] byteArray4 = new byte[] {-89, -68};
        // XOR-decode the obfuscated key
        for (int j = 0; j < byteArray3.length; j++) {
            byteArray3[j] ^= byteArray4[j % byteArray4.length];
        }
        // eventId reaches the map through ViewHelper.appendAndPut together with its key, not
        // through a direct put.
        ViewHelper.appendAndPut(new StringBuilder(), this.eventId, "", params, new String(byteArray3, StandardCharsets.UTF_8));
        // The map is turned into the returned parameter string by ParamEncoder.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String body) {
        // A null or empty body fails immediately, so no event is posted.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject resultJson = new JSONObject(body);
            byte[] byteArray = new byte[] {};
            byte[] byteArray2 = new byte[] {-79, -85};
            // XOR-decode the obfuscated key
            for (int i = 0; i < byteArray.length; i++) {
                byteArray[i] ^= byteArray2[i % byteArray2.length];
            }
            // optInt yields 0 for a missing or non-numeric field, so only an exact 200 leads to
            // the post below.
            if (resultJson.optInt(new String(byteArray, StandardCharsets.UTF_8)) == 200) {
                this.tag = resultJson;
                // The post happens after tag is set and before returning 1, so it runs only for
                // successful replies. A failure or a JSON error posts nothing.
                EventBus.getDefault().post(new NameCountPair(this.eventName, this.eventId));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
