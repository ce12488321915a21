package app.session;

/** Read by the tag page only to load the tag request's settings before it sends the request. */
public class TagRequestConfig {
    public static int value;
}
