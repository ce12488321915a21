/*
 * The deferred-link manager of the web-to-app attribution SDK, set up at start by SdkInitTask: it
 * keeps the attribution server's url, the launch handler, and the event reports still pending.
 */
package app.deferredlink;

import android.app.Application;

import app.share3.ShareService;

import com.huntmobi.web2app.utils.HttpClientConnector;

import java.util.ArrayList;
import java.util.List;

public class LinkManager {
    public static LinkManager instance;
    public static String baseUrl;
    public static String channel;
    public static boolean enabled;
    public static boolean useActivityFallback;
    public static final List<PendingRecordCallback> pendingRecords = new ArrayList<>();

    public final Application application;
    public final String clientId;
    public ShareService launchHandler;

    public LinkManager(Application application, String baseUrl, String clientId) {
        this.application = application;
        this.clientId = clientId;
        LinkManager.baseUrl = baseUrl;
    }

    /** Keeps the handler that hears the link this launch came from. */
    public void handleLaunch(ShareService handler) {
        this.launchHandler = handler;
    }

    /** Sends again each event report that is still pending. */
    public void retryPendingReports() {
        List<PendingRecordCallback> records;
        synchronized (pendingRecords) {
            records = new ArrayList<>(pendingRecords);
        }
        for (PendingRecordCallback record : records) {
            HttpClientConnector.a(4, record.url, record.body, record);
        }
    }
}
