package app.share3;

/**
 * Whether the SDKs may be set up: only once the user has accepted the policy dialog, which turns
 * reporting on.
 */
public class InitPolicy {

    public static boolean canInitSdk() {
        return ErrorReporter.isReportEnabled();
    }
}
