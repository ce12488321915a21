package ninetask;

/**
 * Runs the nine-patch tasks; its tag marks their log lines.
 */
public class NinePatchTaskRunner {
    public static final String TAG = "NinePatchTaskRunner";
}
