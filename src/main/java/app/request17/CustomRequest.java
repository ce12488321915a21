/*
 * Wraps a caller-supplied URL, passed as body, in a request. getSecret encodes whatever has been
 * put into the params map by the time it runs, and parseStatus stores the raw response in tag and
 * returns 1 whatever it receives.
 */
package app.request17;

import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class CustomRequest extends ApiClient.BaseRequest {

    public HashMap<String, String> params;
    public String body;
    public ResultCallback callback6;

    public CustomRequest(String body, ResultCallback callback) {
        super(false);
        // Callers may fill params after construction, because getSecret reads the map only when it
        // is called.
        this.params = new HashMap<>();
        this.body = body;
        this.callback6 = callback;
    }

    @Override
    public String getSecret() {
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        return body;
    }

    @Override
    public int parseStatus(String response) {
        tag = response;
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
