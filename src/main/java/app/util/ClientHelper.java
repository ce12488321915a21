package app.util;

public class ClientHelper {

    /** The handler that the web view's request settings are built with at start-up. */
    public static class Handler {
    }
}
