package upload;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个HTTP请求：地址、方法、表单参数和要上传的文件。由 {@link HttpConnector} 执行。
 */
public class HttpUploader {
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    public final RequestFlags flags;
    public int method;
    public URL url;
    public final Map<String, String> params = new HashMap<>();
    public Map<String, String> extraParams;
    public final List<FileUpload> files = new ArrayList<>();
    public int connectTimeout = HttpConnector.CONNECT_TIMEOUT;
    public int readTimeout = HttpConnector.READ_TIMEOUT;
    /**
     * 开始执行的时间
     */
    public long startTime;
    public final RequestInfo info = new RequestInfo();
    public final Task task = new Task();

    public HttpUploader(RequestFlags flags) {
        this.flags = flags == null ? new RequestFlags() : flags;
    }

    /**
     * @param method 1: GET 2: POST
     * @return 0成功，-1方法不支持，-2地址无效
     */
    public int prepare(int method, String url) {
        if (method != METHOD_GET && method != METHOD_POST) {
            return -1;
        }
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            task.error = e;
            return -2;
        }
        this.method = method;
        info.method = method == METHOD_POST ? "POST" : "GET";
        info.rawName = this.url.getPath();
        info.rawValue = this.url.getQuery();
        return 0;
    }

    public boolean addParams(Map<String, String> params) {
        if (params == null) {
            return false;
        }
        this.params.putAll(params);
        return true;
    }

    public boolean isInvalid() {
        if (url == null || !flags.enabled) {
            return true;
        }
        return flags.sslOnly && !"https".equalsIgnoreCase(url.getProtocol());
    }

    public URL getUrl() {
        return url;
    }

    /**
     * 表单参数和额外参数
     */
    public Map<String, String> allParams() {
        Map<String, String> all = new HashMap<>(params);
        if (extraParams != null) {
            all.putAll(extraParams);
        }
        return all;
    }

    @Override
    public String toString() {
        return (method == METHOD_POST ? "POST " : "GET ") + url + " " + allParams().keySet() + " files=" + files.size();
    }

    /**
     * 请求耗时、流量和状态，供网络统计上报
     */
    public class RequestInfo {
        public final ConnectionInfo connection = new ConnectionInfo();
        public String requestId;
        public String method;
        public String rawName;
        public String rawValue;
        public long beginTime;
        public long startTime;
        public long endTime;
        public long duration;
        public long elapsedTime;
        public long sendTime;
        public long waitTime;
        public long readTime;
        public long downloadTime;
        public long parseTime;
        public long totalTime;
        public long totalBytesSent;
        public long totalBytesReceived;
        public int statusCode;
        public int responseCode;
        public int errorCode;
        public String errorMessage;
        public int mode;
        public int requestType;
        public int retryCount;
        /**
         * 100: 已收到完整的回应
         */
        public int state;

        public String getUrl() {
            return String.valueOf(url);
        }

        public void report() {
            totalTime = endTime - beginTime;
            if (flags.verbose) {
                Log.d("HttpUploader", HttpUploader.this + " state=" + state + " code=" + statusCode
                        + " sent=" + totalBytesSent + " received=" + totalBytesReceived + " duration=" + duration);
            }
        }
    }

    /**
     * 连接阶段的信息
     */
    public static class ConnectionInfo {
        public String serverIp;
        public String localIp;
        public long dnsTime;
        public long connectTime;
        public long sslTime;
    }

    /**
     * 执行中出现的错误
     */
    public static class Task {
        public Throwable error;
    }
}
