/*
 * Fetches remote configuration and passes the result to the callback. fetchConfig builds the
 * request URL from the test or production base plus device info and stores it in params.extraInfo,
 * so later calls reuse it. It tries ConfigLoader.fetchConfig first and falls back to a direct
 * request when that returns null. A result missing its primary or secondary string is discarded,
 * and the URL is logged before the callback gets the result, which may be null.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.callback7.ResultCallback;
import app.home.tab.ConfigHolder;
import app.http2.HttpClient2;
import app.remote.ConfigLoader;
import app.remote.Logger2;
import app.task.BaseTask;
import app.checklist.UrlConfig;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;

import java.nio.charset.StandardCharsets;

public class CloudConfigTask extends BaseTask {
    public boolean useTestServer;

    // Decodes a string that is never used afterwards
    static {
        byte[] bytes = {};
        byte[] key = {72, -108};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public CloudConfigTask(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    public void fetchConfig() {
        // Without a context or params the method returns at once, and the callback is never
        // called.
        if (context == null || params == null) {
            return;
        }

        // Only an empty extraInfo is filled in, so a URL already set by an earlier run or by the
        // caller wins over the base chosen here.
        if (useTestServer) {
            if (TextUtils.isEmpty(params.extraInfo)) {
                params.extraInfo = UrlConfig.testBaseUrl + params.buildDeviceInfo(params.getParams(context));
            }
        } else {
            if (TextUtils.isEmpty(params.extraInfo)) {
                params.extraInfo = UrlConfig.baseUrl + params.buildDeviceInfo(params.getParams(context));
            }
        }

        String url = params.extraInfo;
        ConfigHolder result = ConfigLoader.fetchConfig(url, 2000, 3);
        if (result == null) {
            // Fall back to a direct request; a failed request is retried up to three times
            int retry = 0;
            while (true) {
                HttpMsg builder = new ConfigLoader.ConfigRequest(url);
                ConfigLoader.BodyCapture capture = new ConfigLoader.BodyCapture(null);
                builder.listener = capture;
                String line;
                try {
                    HttpClient2.execute2(builder);
                    line = capture.body;
                } catch (Exception ie) {
                    ie.printStackTrace();
                    // retry is incremented before the test, so at most four requests run: the
                    // first plus three more. After the fourth failure, line is null.
                    if (++retry <= 3) {
                        continue;
                    }
                    line = null;
                }
                // An empty body and a failed request both leave result null. A request that did
                // not throw ends the loop without a retry, even if its body is empty.
                if (!TextUtils.isEmpty(line)) {
                    result = ConfigLoader.parseConfig(line);
                } else {
                    result = null;
                }
                break;
            }
        }
        // Both primary and secondary must be non-empty, otherwise the callback gets null just as
        // it would for a failed fetch.
        if (result != null && (TextUtils.isEmpty((String)result.primary) || TextUtils.isEmpty((String)result.secondary))) {
            result = null;
        }

        byte[] bytes = {};
        byte[] key = {47, -83};
        int i = 0;
        int k = 0;
        while (i < 24) {
            if (k >= 2) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Logger2.log(new StringBuilder().append(new String(bytes, StandardCharsets.UTF_8)).append(url).toString());
        // With no callback the result is dropped after logging.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
