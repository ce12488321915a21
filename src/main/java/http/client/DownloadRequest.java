package http.client;

import okhttp3.Response;

/** The answer to one request of a web page, as the page's listeners hear of it. */
public class DownloadRequest {

    public final Response response;

    public DownloadRequest(Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return String.valueOf(response);
    }
}
