/*
 * Requests a caller-supplied url, encodes the entries of headers as the parameter string, and
 * returns the raw response text in tag, with status 1 for any input. The listener is kept both in
 * its own field and as callback.
 */
package app.request17;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class RawStringRequest extends ApiClient.BaseRequest {
    /**
     * These entries are encoded by getSecret, not sent as headers; getHeaders returns null.
     */
    public HashMap<String, String> headers = new HashMap<>();
    public String url;
    public ResultCallback listener;

    public RawStringRequest(String url, ResultCallback listener) {
        super(false);
        this.url = url;
        this.listener = listener;
        this.callback = listener;
    }

    @Override
    public int parseStatus(String json) {
        this.tag = json;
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
}
