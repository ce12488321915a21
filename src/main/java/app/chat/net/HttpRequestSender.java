/*
 * Wraps a URL, body, type and callback in a FeedRequest and hands it to the shared HttpManager.
 * One shared instance is available through Holder. The static block sets DEFAULT to 0 and calls
 * getBaseUrl, discarding the result.
 */
package app.chat.net;

import com.beldetia.common.http.HttpManager;

import app.crash.ViewUtils;
import app.media2.ResultCallback;
import app.request17.FeedRequest;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HttpRequestSender {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        AppConstants.getBaseUrl();
        byte[] bs = {};
        byte[] key = {-62, 42};
        // XOR-decode with a repeating key
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    public void sendRequest(String url, String body, int type, ResultCallback callback) {
        FeedRequest request = new FeedRequest(url, body, type, callback);
        HttpManager.getInstance().execute(request);
    }

    public HttpRequestSender(ViewUtils utils) {
    }

    public static class Holder {
        /**
         * A nested holder class is initialized only on first access, so the shared sender is
         * created then, with a null ViewUtils.
         */
        public static HttpRequestSender INSTANCE = new HttpRequestSender(null);
    }
}
