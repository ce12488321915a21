package app.download;

import com.sobot.chat.core.http.model.SobotProgress;

import app.network2.CallExecutor;

/** One download kept by DownloadManager under its key: its request and its progress record. */
public class DownloadEntry {

    public final String key;
    public final CallExecutor request;
    public final SobotProgress progress = new SobotProgress();

    public DownloadEntry(String key, CallExecutor request) {
        this.key = key;
        this.request = request;
        progress.tag = key;
        progress.request = request;
        if (request != null && request.httpRequest != null) {
            progress.url = request.httpRequest.url;
        }
    }
}
