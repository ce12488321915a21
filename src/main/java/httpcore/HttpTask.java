package httpcore;

public class HttpTask {
    public final String name;
    public final String scheme;
    public final String region;
    public final String path;

    public HttpTask(String name, String scheme, String region, String path) {
        this.name = name;
        this.scheme = scheme;
        this.region = region;
        this.path = path;
    }
}
