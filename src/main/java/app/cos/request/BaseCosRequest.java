/*
 * Abstract base for requests against a COS bucket, holding the bucket, region, headers, a
 * listener, a signer and an HTTP client. Subclasses supply the parameter checks, the resource
 * path, the request path and the response parsing. This class builds the host name from the
 * bucket, the region and the service config, and wraps the request path in a single HttpTask. The
 * client is created on first use and reused after that.
 */
package app.cos.request;

import android.text.TextUtils;

import app.download3.PhaseTimer;
import app.download3.Transfer;
import app.download3.TransferResult;
import upload.callback.ErrorCallback;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;

import httpcore.HttpClient;
import httpcore.HttpSession;
import httpcore.HttpTask;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCosRequest {
    public String bucket;
    public String region;

    public Transfer requestBody;
    public PhaseTimer responseParser;
    public Map<String, String> headers = new LinkedHashMap<>();
    public Map<String, List<String>> headerValues = new LinkedHashMap<>();
    public Listener listener;
    public ErrorCallback signer;
    public boolean cancelled = false;
    public HttpClient client;
    public boolean useAccelerate = false;

    public abstract void checkParameters() throws CosXmlClientException;

    public abstract String getResourcePath();

    public abstract String buildPath(CosXmlServiceConfig config);

    public int getMaxRetries() {
        return -1;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public abstract TransferResult parseResponse() throws CosXmlClientException;

    public String buildHostUrl(CosXmlServiceConfig config) {
        String region = this.region;
        String bucket = this.bucket;
        boolean accelerate = useAccelerate;
        String host = null;
        if (TextUtils.isEmpty(null)) {
            // A request without its own region uses config.e instead.
            String hostRegion = TextUtils.isEmpty(region) ? config.e : region;
            String hostBucket = config.b(bucket, null);
            // The accelerate pattern is used when either the request or config.o asks for it.
            boolean accelerateHost = accelerate || config.o;
            // a configured host format wins over the default COS host patterns
            host = (!TextUtils.isEmpty(config.n) ? config.n
                    : accelerateHost ? "${bucket}.cos.accelerate.myqcloud.com" : "${bucket}.cos.${region}.myqcloud.com")
                    .replace("${bucket}", hostBucket).replace("${region}", hostRegion);
        }
        return host;
    }

    public HttpTask[] buildRequestInfos(CosXmlServiceConfig config) {
        // The task name comes from the subclass name. For example, a subclass named
        // PutObjectRequest gives "name/cos:PutObject". Every occurrence of "Request" is removed,
        // not only a trailing one.
        String cosInfo = "name/cos:" + getClass().getSimpleName().replace("Request", "");
        HttpTask task = new HttpTask(cosInfo, config.a(bucket), config.e, buildPath(config));

        return new HttpTask[]{task};
    }

    public HttpClient getClient() {
        // The session is created on the first call and kept in the field, so later calls return
        // the same session unless client is replaced.
        if (client == null) {
            client = new HttpSession();
        }
        return client;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setRegion(String region) {
        // Null or empty input is ignored and any earlier region stays. buildHostUrl falls back to
        // the config region only while this field is empty.
        if (!TextUtils.isEmpty(region)) {
            this.region = region;
        }
    }

    public interface Listener {

    }
}
