package app.letter.service;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import network2.ProbeManager;
import network2.ProbeTask;

/**
 * Watches the image pipeline's requests: keeps when each started, and when a network image fails,
 * probes its host and reports the failure with the probe's outcome (ErrorReport).
 */
public class RequestListenerImpl extends BaseRequestListener {
    public static final int PROBE_TIMEOUT_MILLIS = 5000;

    public final Map<String, RequestInfo> requests = new ConcurrentHashMap<>();

    /** One image request: when it was started. */
    public static class RequestInfo {
        public final long createdTime;

        public RequestInfo(long createdTime) {
            this.createdTime = createdTime;
        }
    }

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        requests.put(requestId, new RequestInfo(System.currentTimeMillis()));
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        requests.remove(requestId);
    }

    @Override
    public void onRequestCancellation(String requestId) {
        requests.remove(requestId);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        RequestInfo info = requests.remove(requestId);
        if (request == null || info == null || throwable == null) {
            return;
        }
        Uri uri = request.getSourceUri();
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(uri.getHost()) || !("http".equals(scheme) || "https".equals(scheme))) {
            return;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : ("https".equals(scheme) ? 443 : 80);
        Exception cause = throwable instanceof Exception ? (Exception) throwable : null;
        ProbeTask probe = new ProbeTask(cause, uri.getHost(), port, PROBE_TIMEOUT_MILLIS, false);
        String message = throwable.getMessage() != null ? throwable.getMessage() : "";
        probe.listener = new ErrorReport(uri, System.currentTimeMillis(), info, throwable, message, System.nanoTime());
        ProbeManager.getInstance().submit(probe);
    }
}
