package app.network;

/** Notes in the network log that the diagnostics page could not fetch its check list. */
public class FeedbackReporter {

    public static final String TAG = "FeedbackReporter";

    public static void report() {
        Reporter.log(TAG, "check list unavailable");
    }
}
