package app.router;

/** The app's router for links of pinned home items. */
public class LinkRouter {
    public static final LinkRouter INSTANCE = new LinkRouter();

    public static LinkRouter getInstance() {
        return INSTANCE;
    }
}
