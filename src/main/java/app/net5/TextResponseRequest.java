/*
 * Takes the reply body as the result without parsing it. The text is kept in tag, and success is
 * reported whatever the content is.
 */
package app.net5;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TextResponseRequest extends ApiClient.BaseRequest {


    public TextResponseRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String content) {
        // A null body leaves tag as it was, but the status returned is still 1.
        if (content != null) {
            this.tag = content;
        }
        return 1;
    }

    @Override
    public String getUserAgent() {
        return AppConstants.getBaseUrl() + new String(new byte[] {}, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
