package app.msg;

/** One HTTP call as the message layer reports it: where it went, how it ended and how long it took. */
public class HttpRequest {
    public String url;
    public String host;
    public String path;
    public int port;
    public int maxRetries;
    public int timeoutMs;
    public long startTime;
    public long requestId;
    public int statusCode;
    public String errorMessage;
    public long sessionId;
    public int progress;
    public int attempts;
    public long retryDelay;
    public int redirects;
    public long maxSize;
}
