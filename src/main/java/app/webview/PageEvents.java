package app.webview;

import http.client.DownloadRequest;

/** Events of the pages that the app's web views load. */
public class PageEvents {

    /** Hears an event of a page's load, with the request it concerns. */
    public interface Listener {
        void onEvent(DownloadRequest request);
    }
}
