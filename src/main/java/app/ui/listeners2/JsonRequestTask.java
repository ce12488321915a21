/*
 * A request whose URL field and single header value come from the task it is built from. The
 * response body is read as JSON and a numeric code field is taken from it. A code of 200 posts a
 * UserTag event, marks the home page data manager ready, reloads the service for that URL, and
 * yields status 1. Any other code, or a body that is not valid JSON, is logged under LOG_TAG and
 * yields status 2. The endpoint is the configured base URL plus a fixed path, and the request
 * supplies no secret.
 */
package app.ui.listeners2;

import app.connection.FileLogger;
import app.dialog20.HttpRequests.RequestTask;
import app.media2.ResultCallback;
import app.core3.AppManager;
import de.greenrobot.event.EventBus;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import user.list.UserTag;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestTask extends BaseRequest {
    /**
     * Assigned once in the static initializer below by XORing a byte array with a repeating
     * two-byte key.
     */
    public static final String LOG_TAG;

    static {
        byte[] encoded = {};
        byte[] key = {-100, -46};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        LOG_TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    public String url;

    public JsonRequestTask(RequestTask requestTask, ResultCallback resultCallback) {
        super(false);
        this.url = requestTask.url;
        // Marks the request for signing. The base constructor's argument does not control this.
        this.signRequest = true;
        // A null callback is replaced with a no-op, so the callback field is never null after
        // construction.
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jsonReader = new JSONObject(str);
            byte[] codeName = {};
            byte[] codeKey = {110, -117};
            for (int i = 0, k = 0; i < codeName.length; i++, k++) {
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeName[i] ^= codeKey[k];
            }
            // optInt returns 0 when the field is missing or not numeric, so such bodies go to the
            // non-200 branch and return 2.
            int statusValue = jsonReader.optInt(new String(codeName, StandardCharsets.UTF_8));

            // For example, a body whose code field is 200 posts the event, reloads, and returns 1.
            // A code of 500 is logged with 500 appended and returns 2.
            if (statusValue == 200) {
                UserTag userTag = new UserTag();
                // The event carries the request's URL field as its user id, with isFollowed false
                // and sortIndex 1.
                userTag.userId = url;
                userTag.isFollowed = false;
                userTag.sortIndex = 1;
                EventBus.getDefault().post(userTag);
                String cacheKey = HomePageDataMgr.cacheKey;
                // The ready flag is set on the manager's shared instance before the service reload
                // below.
                HomePageDataMgr.DataMgrHolder.instance.ready = true;
                AppManager.service.reload(url, false);
                return 1;
            } else {
                byte[] message = {};
                byte[] messageKey = {49, 51};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    message[i] ^= messageKey[k];
                }
                // The logged line is the decoded message followed by the status number received.
                FileLogger.logEvent(LOG_TAG, new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(statusValue).toString());
                return 2;
            }
        } catch (JSONException e) {
            byte[] message = {};
            byte[] messageKey = {127, -30};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            FileLogger.logEvent(LOG_TAG, new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(e).toString());

            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        // The base URL comes from AppConstants on each call, so a changed base takes effect on the
        // next request.
        sb.append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathKey = {87, -37};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        sb.append(new String(path, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map with a single entry is built on each call. Its name is decoded here and its
        // value is the URL field.
        Map<String, String> headerMap = new HashMap<>();
        byte[] name = {};
        byte[] nameKey = {78, -63};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            name[i] ^= nameKey[k];
        }
        headerMap.put(new String(name, StandardCharsets.UTF_8), url);
        return headerMap;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
